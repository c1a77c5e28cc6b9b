/*
 * A Robolectric test that walks every field of the layout R class and keeps those the generated
 * data-binding mapper knows under "layout/<name>_0". Each kept layout must inflate into a binding
 * of its expected class. Every declared one-argument setter taking an object type, except
 * setLifecycleOwner, is then given the first model of a fitting type from models. After that the
 * binding runs for a resumed LifecycleOwner and must have nothing pending. Layouts listed in SHOWN
 * must then show their text somewhere in the view tree. A second test binds the global messages
 * layout with no model set.
 */
package de.talnolor.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.MapItem;
import de.talnolor.data.Product2;
import de.talnolor.data.Product3;
import de.talnolor.data.rss.RssItem;
import de.talnolor.emergencycontact.gethelp.ContactItemViewModel;
import de.talnolor.list.model.WrappedEntryModel;
import de.talnolor.location.stationtable.entries.DateEntryViewModel;
import de.talnolor.location.stationtable.entries.EntryAdapterFactory;
import de.talnolor.location.stationtable.entries.FooterViewModel;
import de.talnolor.location.stationtable.entries.GroupHeaderViewModel;
import de.talnolor.location.stationtable.entries.GroupedEntryViewModel;
import de.talnolor.location.stationtable.entries.LocationGroupHeaderViewModel;
import de.talnolor.location.stationtable.entries.TextEntryViewModel;
import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;
import de.talnolor.emergencycontact.overview.EmergencyContactViewModel;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel;
import de.talnolor.planner.details.TransferViewModel;
import de.talnolor.planner.kidsapp.onboarding.TakeMeThereOnboardingPageViewModel;
import de.talnolor.planner.navigate.viewmodels.AlternativeJourneyItemViewModel;
import de.talnolor.planner.navigate.viewmodels.NavigateItemViewModel;
import de.talnolor.planner.navigate.viewmodels.StopLineViewModel;
import de.talnolor.ui.news.viewmodel.Actions;
import de.talnolor.ui.news.viewmodel.NewsFeed;
import de.talnolor.ui.news.viewmodel.NewsFeedList;
import de.talnolor.ui.news.viewmodel.RssChannelViewModel;
import de.talnolor.ui.news.viewmodel.RssItemViewModel;
import de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter;
import de.talnolor.ui.notification.viewmodel.GlobalMessageList;
import de.talnolor.ui.notification.viewmodel.Message;
import de.talnolor.ui.notification.viewmodel.MessageList;
import de.talnolor.ui.notification.viewmodel.PushCenterMain;
import de.talnolor.ui.notification.viewmodel.PushChannelActions;
import de.talnolor.ui.notification.viewmodel.PushChannelViewModel;
import de.talnolor.ui.notification.viewmodel.RegionPushSettings;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;
import de.talnolor.ui.notification.viewmodel.SubscriptionGroup;
import de.talnolor.ui.notification.viewmodel.SubscriptionList;
import de.talnolor.ui.takemethere.viewmodel.KidsAppTakeMeThereItemEditModel;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditActions;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel;
import de.talnolor.ui.view.ShowPermissionButtonModel;
import de.talnolor.ui.viewmodel.ConnectionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's merged data-binding mapper (the one DataBindingUtil loads) names its layouts by their
 * root tags. Each of them inflates, gets its own binding class from the mapper, takes a model for
 * every variable and binds it, as a screen with a lifecycle does; where the layout shows a text of
 * its model, it is on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MappedLayoutsTest {

    /**
     * Pairs of layout name and a text that one of its views must contain after binding; each text
     * comes from a model built in models. Unlisted layouts are only inflated and bound.
     */
    private static final String[][] SHOWN = {
            {"haf_emergency_contact_row", "Mum"}, {"haf_view_get_help_contact", "Mum"},
            {"haf_kids_navigate_page", "Harbour"}, {"haf_kids_navigate_page_expanded", "Harbour"},
            {"haf_kids_navigate_page_not_expanded", "Harbour"}, {"haf_view_kidsapp_start_trip", "Harbour"},
            {"haf_kidsapp_avatar", "AB"}, {"haf_screen_takemethere_initials_edit", "AB"},
            {"haf_navigate_swipe_card_product_line", "S1"}, {"haf_view_home_module_dashboard", "Walk to"},
            {"haf_screen_app_info", "4.5.6"}, {"haf_screen_messages", "on time"},
            {"haf_screen_news_feed", "City news"}, {"haf_view_news_feed", "City news"},
            {"haf_screen_news_item", "Timetable change"}, {"haf_view_home_module_rss_item", "Timetable change"},
            {"haf_view_news_item_summary", "Timetable change"},
            {"haf_screen_takemethere_item_edit", "Park Road 1"}, {"haf_screen_takemethere_item_edit_kidsapp", "School"},
            {"haf_screen_takemethere_item_edit_onboarding", "Where does Grandma live?"},
            {"haf_view_alternative_journey_item", "Bus 7"}, {"haf_view_connection_simple", "08:00"},
            {"haf_view_kidsapp_journey", "08:00"}, {"haf_view_kidsapp_stop", "Lake Lane"},
            {"haf_view_stop_line_simple", "Lake Lane"}, {"haf_view_push_channel_entry", "Line 7 news"},
            {"haf_view_push_message", "Delay"}, {"haf_view_region_settings_entry", "North"},
            {"haf_view_show_permission_button", "Location"}, {"haf_view_subscription_entry", "weekdays"},
            {"haf_screen_subscriptions", "weekdays"},
            {"haf_view_stationtable_entry_ungrouped", "Harbour"}, {"haf_view_stationtable_entry_content", "Harbour"},
            {"haf_view_stationtable_entry_signet", "Bus 7"}, {"haf_view_stationtable_multi_group_header", "Main Station"},
            {"haf_view_stationtable_text", "No departures"},
    };

    /**
     * An AppCompat theme wraps the application context so that layouts using AppCompat attributes
     * can inflate.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.application,
            co.tallato.R.style.Theme_AppCompat_Light_DarkActionBar);

    @Test
    public void everyMappedLayoutInflatesAndBindsThroughItsBindingClass() throws Exception {
        // The generated DataBinderMapperImpl is built by reflection, so the test uses the same
        // mapper DataBindingUtil loads.
        DataBinderMapper mapper = mergedMapper();
        List<Object> models = models();
        // SHOWN becomes a map keyed by layout name for lookup inside the loop.
        Map<String, String> shown = new HashMap<>();
        for (String[] layoutText : SHOWN) {
            shown.put(layoutText[0], layoutText[1]);
        }
        Screen screen = new Screen();
        // RESUMED makes the owner active, so LiveData bound in the layouts delivers its values to
        // the views.
        screen.lifecycle.markState(Lifecycle.State.RESUMED);

        // Collects each mapped name for the final count and for its failure message.
        List<String> mapped = new ArrayList<>();
        for (Field field : co.tallato.R.layout.class.getFields()) {
            String name = field.getName();
            // getLayoutId answers 0 for a tag the mapper does not know, so those R fields are
            // skipped.
            int layoutId = mapper.getLayoutId("layout/" + name + "_0");
            if (layoutId == 0) {
                continue;
            }
            // The mapper's id must equal the R field's value, so both refer to the same layout.
            assertEquals(name, field.getInt(null), layoutId);
            mapped.add(name);

            // a parent with attachToParent takes the merge layouts (several roots) too
            FrameLayout parent = new FrameLayout(context);
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, true,
                    DataBindingUtil.getDefaultComponent());
            assertNotNull(name, binding);
            // bindingClassName gives the expected class; for example, haf_screen_messages becomes
            // HafScreenMessagesBinding.
            assertEquals(name, bindingClassName(name), binding.getClass().getSimpleName());

            // Only methods named set with one non-primitive parameter are filled; the lifecycle
            // owner is excluded because it is set on its own below.
            for (Method setter : binding.getClass().getDeclaredMethods()) {
                Class<?>[] types = setter.getParameterTypes();
                if (setter.getName().startsWith("set") && types.length == 1 && !types[0].isPrimitive()
                        && !setter.getName().equals("setLifecycleOwner")) {
                    // find returns the first model that fits the parameter type, so the order of
                    // models decides which model a setter gets when several fit; a missing one
                    // fails with the layout and type named.
                    Object model = find(models, types[0]);
                    assertNotNull(name + ": no model " + types[0].getName(), model);
                    setter.invoke(binding, model);
                }
            }
            // The owner is set after the variables, and executePendingBindings then writes all of
            // them to the views at once.
            binding.setLifecycleOwner(screen);
            binding.executePendingBindings();
            // Nothing may remain pending once the bindings have run.
            assertFalse(name, binding.hasPendingBindings());
            // nested views (the subscription groups) bind their own layouts on the looper
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.containsKey(name)) {
                assertTrue(name + " shows " + shown.get(name), shows(parent, shown.get(name)));
            }
        }
        // The mapped count is pinned at 46, so adding or removing a mapped layout fails here; the
        // message lists the names found.
        assertEquals(mapped.toString(), 46, mapped.size());
    }

    @Test
    public void globalMessagesBindBeforeTheirModelIsSet() {
        // The layout is inflated and bound without setting any variable, and the binding must
        // still finish with nothing pending.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), co.tallato.R.layout.haf_screen_global_messages,
                new FrameLayout(context), true, DataBindingUtil.getDefaultComponent());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }

    /** One model of each type the bindings take; interfaces get a proxy that does nothing. */
    private List<Object> models() {
        // Gson fills the data objects from short JSON strings, each giving only a few fields.
        Drawable icon = new ColorDrawable(Color.BLUE);
        Gson gson = new Gson();
        Product2 line = gson.fromJson("{\"name\":\"S1\"}", Product2.class);
        Journey journey = gson.fromJson("{\"name\":\"Bus 7\",\"direction\":\"Harbour\",\"stops\":["
                + "{\"location\":{\"name\":\"Main Station\"},\"depTime\":480,\"depCancelled\":true},"
                + "{\"location\":{\"name\":\"Harbour\"},\"arrTime\":500}]}", Journey.class);
        // The connection gets the journey as its only section by serializing the journey back to
        // JSON.
        Connection connection = gson.fromJson("{\"from\":{\"name\":\"Main Station\"},\"to\":{\"name\":\"Harbour\"},"
                + "\"depTime\":480,\"arrTime\":500,\"sections\":[" + gson.toJson(journey) + "]}", Connection.class);
        Product3 entry = gson.fromJson("{\"name\":\"Bus 7\",\"direction\":\"Harbour\",\"date\":\"2030-05-06\","
                + "\"stop\":{\"location\":{\"name\":\"Main Station\"},\"depTime\":480}}", Product3.class);
        EntryAdapterFactory factory = new EntryAdapterFactory(context);
        RssItem item = new RssItem("Timetable change", "From Monday", "http://localhost/news/1");
        Contact contact = new Contact("Mum", "0123", (Drawable) null);
        SubscriptionEntry subscription = new SubscriptionEntry(context, "Main Station", "Harbour", "weekdays",
                SubscriptionEntry.SUBTEXT_JOURNEY, null, 2, true, proxy(SubscriptionEntry.Callback.class));
        // One adapter holding the single subscription entry serves as the list in several of the
        // models below.
        SubscriptionEntryAdapter entries = new SubscriptionEntryAdapter(Collections.singletonList(subscription));
        SubscriptionGroup group = new SubscriptionGroup(entries, noop());
        // A hand-made PackageInfo; its versionName is the text SHOWN expects on
        // haf_screen_app_info.
        PackageInfo info = new PackageInfo();
        info.packageName = "co.tallato";
        info.versionName = "4.5.6";

        // Setters draw from this list by type; the last three entries are action interfaces given
        // as proxies.
        return Arrays.asList(
                new NavigateItemViewModel(proxy(NavigateItemViewModel.Navigator.class), 2, 2, "Get off at",
                        "Harbour", "then walk", "Platform 2", "20 min", "Stops", "S1", icon, line, null),
                new TakeMeThereInitialsEditModel("AB", icon),
                new HomeNaviagationSegmentViewModel("Walk to", "Main Station", Color.BLUE, line),
                info,
                new GlobalMessageList(entries, proxy(SwipeRefreshLayout.OnRefreshListener.class)),
                new MessageList("Main Station", "Harbour", "weekdays", "on time", 0, entries, noop(), noop()),
                new NewsFeed(entries, false),
                new NewsFeedList(entries, true),
                new RssChannelViewModel(context, "city", "City news", "Works and changes", null, true, true, false),
                item,
                new PushCenterMain(),
                subscription,
                group,
                new SubscriptionList(group, group, group, group, group, group, true,
                        proxy(CompoundButton.OnCheckedChangeListener.class), proxy(SwipeRefreshLayout.OnRefreshListener.class)),
                new TakeMeThereItemEditModel("Home", new MapItem("Park Road 1"), icon, true),
                new KidsAppTakeMeThereItemEditModel("School", new MapItem("Hill Street"), icon, false),
                new TakeMeThereOnboardingPageViewModel("Grandma", new MapItem("Lake Lane"), icon,
                        "Where does Grandma live?", "Name", "Address"),
                new AlternativeJourneyItemViewModel(journey, true),
                new ConnectionViewModel(context, connection, noop()),
                new ContactItemViewModel(contact),
                new EmergencyContactViewModel(contact),
                new TransferViewModel(true, icon, Color.RED, Color.GREEN),
                new StopLineViewModel("Lake Lane", Color.RED, true, false),
                new RssItemViewModel(item, "Today, 08:00", null, false),
                new PushChannelViewModel("Line 7 news"),
                new Message(context, "Delay", "Bus 7 runs 10 minutes late", icon, true),
                new RegionPushSettings("North", true, false),
                new ShowPermissionButtonModel(context, Manifest.permission.ACCESS_FINE_LOCATION, "Location",
                        "To find stops near you", icon, true),
                new UngroupedEntryViewModel(factory, entry, true, false, true, 0, 0, 0),
                new GroupedEntryViewModel(factory, entry, new WrappedEntryModel(entry, true, false, false, false)),
                new GroupHeaderViewModel(context, Integer.MAX_VALUE),
                new LocationGroupHeaderViewModel(context, new MapItem("Main Station"), null),
                new FooterViewModel(context, null, null),
                new DateEntryViewModel(context, new DateTime(0L)),
                new TextEntryViewModel("No departures"),
                proxy(Actions.class), proxy(PushChannelActions.class), proxy(TakeMeThereItemEditActions.class));
    }

    /** Binds live data as a started screen does. */
    private static class Screen implements LifecycleOwner {
        /**
         * Created for this owner; the test moves it to RESUMED before any binding uses it.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    /**
     * Stands in for every Runnable callback that the models take.
     */
    private static Runnable noop() {
        return () -> { };
    }

    /**
     * Each call on the proxy returns false for a boolean method and null otherwise, so it suits
     * interfaces whose methods return void, boolean or objects.
     */
    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    private static DataBinderMapper mergedMapper() throws Exception {
        // Loaded by name, with its no-argument constructor made accessible before the instance is
        // created.
        Constructor<?> constructor = Class.forName("android.databinding.DataBinderMapperImpl").getDeclaredConstructor();
        constructor.setAccessible(true);
        return (DataBinderMapper) constructor.newInstance();
    }

    /**
     * Splits on underscores and capitalizes each part, so haf_view_push_message becomes
     * HafViewPushMessageBinding; a leading or doubled underscore would give an empty part and
     * throw at charAt(0).
     */
    private static String bindingClassName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }

    /**
     * Linear scan that returns the first model that is an instance of the type, or null.
     */
    private static Object find(List<Object> models, Class<?> type) {
        for (Object model : models) {
            if (type.isInstance(model)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text contains the string; String.valueOf turns a
     * null text into "null" instead of failing.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
