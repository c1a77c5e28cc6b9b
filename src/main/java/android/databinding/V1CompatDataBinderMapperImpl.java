/*
 * Resolves Android data-binding requests for a fixed set of 46 layouts. Given a layout resource id
 * and an inflated root view, it checks the view's tag and constructs the matching binding class.
 * getLayoutId turns a root tag such as "layout/haf_screen_messages_0" into its layout id, and
 * getDataBinder takes that id back and re-checks the tag before building. A View[] overload
 * handles only the two subscription layouts. convertBrIdToString maps numeric bindable-property
 * ids to names through a static table that is filled on first use; unknown ids and tags yield null
 * or 0, while a known id with a wrong tag throws.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import co.tallato.R;

import de.talnolor.android.databinding.HafEmergencyContactRowBinding;
import de.talnolor.android.databinding.HafKidsNavigateButtonFinishBinding;
import de.talnolor.android.databinding.HafKidsNavigatePageBinding;
import de.talnolor.android.databinding.HafKidsNavigatePageExpandedBinding;
import de.talnolor.android.databinding.HafKidsNavigatePageNotExpandedBinding;
import de.talnolor.android.databinding.HafKidsappAvatarBinding;
import de.talnolor.android.databinding.HafNavigateSwipeCardProductLineBinding;
import de.talnolor.android.databinding.HafScreenAppInfoBinding;
import de.talnolor.android.databinding.HafScreenGlobalMessagesBinding;
import de.talnolor.android.databinding.HafScreenMessagesBinding;
import de.talnolor.android.databinding.HafScreenNewsFeedBinding;
import de.talnolor.android.databinding.HafScreenNewsFeedListBinding;
import de.talnolor.android.databinding.HafScreenNewsItemBinding;
import de.talnolor.android.databinding.HafScreenPushCenterMainBinding;
import de.talnolor.android.databinding.HafScreenSubscriptionsBinding;
import de.talnolor.android.databinding.HafScreenTakemethereInitialsEditBinding;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditBinding;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditKidsappBinding;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditOnboardingBinding;
import de.talnolor.android.databinding.HafViewAlternativeJourneyItemBinding;
import de.talnolor.android.databinding.HafViewConnectionSimpleBinding;
import de.talnolor.android.databinding.HafViewGetHelpContactBinding;
import de.talnolor.android.databinding.HafViewHomeModuleDashboardBinding;
import de.talnolor.android.databinding.HafViewHomeModuleRssItemBinding;
import de.talnolor.android.databinding.HafViewKidsappJourneyBinding;
import de.talnolor.android.databinding.HafViewKidsappStartTripBinding;
import de.talnolor.android.databinding.HafViewKidsappStopBinding;
import de.talnolor.android.databinding.HafViewKidsappTransferBinding;
import de.talnolor.android.databinding.HafViewNewsFeedBinding;
import de.talnolor.android.databinding.HafViewNewsItemSummaryBinding;
import de.talnolor.android.databinding.HafViewPushChannelEntryBinding;
import de.talnolor.android.databinding.HafViewPushMessageBinding;
import de.talnolor.android.databinding.HafViewRegionSettingsEntryBinding;
import de.talnolor.android.databinding.HafViewShowPermissionButtonBinding;
import de.talnolor.android.databinding.HafViewStationtableEntryContentBinding;
import de.talnolor.android.databinding.HafViewStationtableEntryGroupHeaderBinding;
import de.talnolor.android.databinding.HafViewStationtableEntryGroupedViewBinding;
import de.talnolor.android.databinding.HafViewStationtableEntrySignetBinding;
import de.talnolor.android.databinding.HafViewStationtableEntryUngroupedBinding;
import de.talnolor.android.databinding.HafViewStationtableMultiGroupHeaderBinding;
import de.talnolor.android.databinding.HafViewStationtableOverviewDateBinding;
import de.talnolor.android.databinding.HafViewStationtableOverviewFooterBinding;
import de.talnolor.android.databinding.HafViewStationtableTextBinding;
import de.talnolor.android.databinding.HafViewStopLineSimpleBinding;
import de.talnolor.android.databinding.HafViewSubscriptionEntryBinding;
import de.talnolor.android.databinding.HafViewSubscriptionGroupBinding;

/**
 * Package-private subclass of the library's DataBinderMapper that holds no instance state, so
 * every result depends only on the arguments and the static property-name table below. The case
 * labels use R.layout constants directly, which a Java switch accepts only when those fields are
 * compile-time constants.
 */
class V1CompatDataBinderMapperImpl extends android.databinding.DataBinderMapper {
  /**
   * Nothing to initialize: the mapper keeps no fields, and the property-name table lives in a
   * nested class that is initialized on its own first use, not when this object is constructed.
   */
  public V1CompatDataBinderMapperImpl() {
  }

  /**
   * Single-root path. For a known layout id it validates the root view's tag and returns a new
   * binding; for an unknown id it returns null. The view must be non-null, because each known case
   * calls view.getTag() first and a null view raises NullPointerException there. The component is
   * passed through unchanged to the binding constructor. Example: id R.layout.haf_screen_app_info
   * with a view tagged "layout/haf_screen_app_info_0" returns a new HafScreenAppInfoBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each case runs the same steps in the same order: read the tag, reject null, reject a
    // mismatch, then construct. Because both checks come first, a failing request never builds a
    // binding object around the wrong view hierarchy.
    switch(layoutId) {
      // The expected tag is the layout name wrapped as "layout/<name>_0". The same string appears
      // as a case in getLayoutId, so a tag from this layout maps back to this id.
      case R.layout.haf_emergency_contact_row: {
        // The tag is read once into a local, so the null test and the equality test both work on
        // the same object.
        final Object tag = view.getTag();
        // A missing tag is reported separately from a wrong one. This branch throws a plain
        // RuntimeException whose message does not name the layout, while the next check throws
        // IllegalArgumentException and includes the received tag.
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        // The literal is the receiver of equals, so a tag of any type is compared without a cast;
        // a non-String tag such as an Integer is simply unequal and lands in the
        // IllegalArgumentException. The match is exact and case-sensitive:
        // "layout/haf_emergency_contact_row_1" is rejected. The message shows the received value
        // through string concatenation, which calls its toString.
        if (!"layout/haf_emergency_contact_row_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_emergency_contact_row is invalid. Received: " + tag);
        }
        // Construction happens only after both checks pass, and the binding receives the original
        // component and view rather than the tag.
        return new HafEmergencyContactRowBinding(component, view);
      }
      // Every single-view case repeats the pattern of the first one with its own layout name.
      // Adding a layout needs a block here whose tag literal matches the string added to
      // getLayoutId; otherwise the two methods disagree about that layout.
      case R.layout.haf_kids_navigate_button_finish: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_kids_navigate_button_finish_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_kids_navigate_button_finish is invalid. Received: " + tag);
        }
        return new HafKidsNavigateButtonFinishBinding(component, view);
      }
      // haf_kids_navigate_page and its _expanded and _not_expanded variants have separate ids and
      // tags, and each is matched only by its own full tag. A view tagged for the expanded page
      // but passed with this id throws.
      case R.layout.haf_kids_navigate_page: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_kids_navigate_page_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page is invalid. Received: " + tag);
        }
        return new HafKidsNavigatePageBinding(component, view);
      }
      case R.layout.haf_kids_navigate_page_expanded: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_kids_navigate_page_expanded_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page_expanded is invalid. Received: " + tag);
        }
        return new HafKidsNavigatePageExpandedBinding(component, view);
      }
      case R.layout.haf_kids_navigate_page_not_expanded: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_kids_navigate_page_not_expanded_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_kids_navigate_page_not_expanded is invalid. Received: " + tag);
        }
        return new HafKidsNavigatePageNotExpandedBinding(component, view);
      }
      case R.layout.haf_kidsapp_avatar: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_kidsapp_avatar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_kidsapp_avatar is invalid. Received: " + tag);
        }
        return new HafKidsappAvatarBinding(component, view);
      }
      case R.layout.haf_navigate_swipe_card_product_line: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_navigate_swipe_card_product_line_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_navigate_swipe_card_product_line is invalid. Received: " + tag);
        }
        return new HafNavigateSwipeCardProductLineBinding(component, view);
      }
      case R.layout.haf_screen_app_info: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_app_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_app_info is invalid. Received: " + tag);
        }
        return new HafScreenAppInfoBinding(component, view);
      }
      case R.layout.haf_screen_global_messages: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_global_messages_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_global_messages is invalid. Received: " + tag);
        }
        return new HafScreenGlobalMessagesBinding(component, view);
      }
      // The tag is compared as a whole string, so layouts whose names overlap, such as
      // haf_screen_messages and haf_screen_global_messages, cannot be mistaken for each other.
      case R.layout.haf_screen_messages: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_messages_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_messages is invalid. Received: " + tag);
        }
        return new HafScreenMessagesBinding(component, view);
      }
      case R.layout.haf_screen_news_feed: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_news_feed_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_news_feed is invalid. Received: " + tag);
        }
        return new HafScreenNewsFeedBinding(component, view);
      }
      // haf_screen_news_feed_list is a separate case from haf_screen_news_feed above. The full
      // literal, including the trailing "_0", keeps "layout/haf_screen_news_feed_0" from passing
      // this block's check.
      case R.layout.haf_screen_news_feed_list: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_news_feed_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_news_feed_list is invalid. Received: " + tag);
        }
        return new HafScreenNewsFeedListBinding(component, view);
      }
      case R.layout.haf_screen_news_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_news_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_news_item is invalid. Received: " + tag);
        }
        return new HafScreenNewsItemBinding(component, view);
      }
      // An IllegalArgumentException from any of these blocks names the requested layout through
      // its fixed message text and the tag that was actually found. Together they show which id
      // was passed with which view.
      case R.layout.haf_screen_push_center_main: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_push_center_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_push_center_main is invalid. Received: " + tag);
        }
        return new HafScreenPushCenterMainBinding(component, view);
      }
      case R.layout.haf_screen_subscriptions: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_subscriptions_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_subscriptions is invalid. Received: " + tag);
        }
        return new HafScreenSubscriptionsBinding(component, view);
      }
      case R.layout.haf_screen_takemethere_initials_edit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_takemethere_initials_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_initials_edit is invalid. Received: " + tag);
        }
        return new HafScreenTakemethereInitialsEditBinding(component, view);
      }
      // The takemethere item-edit layout has three variants here (plain, kidsapp, onboarding),
      // each with its own binding class. Callers must pass the id of the variant that was actually
      // inflated, because the tag check rejects the others.
      case R.layout.haf_screen_takemethere_item_edit: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_takemethere_item_edit_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit is invalid. Received: " + tag);
        }
        return new HafScreenTakemethereItemEditBinding(component, view);
      }
      case R.layout.haf_screen_takemethere_item_edit_kidsapp: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_takemethere_item_edit_kidsapp_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit_kidsapp is invalid. Received: " + tag);
        }
        return new HafScreenTakemethereItemEditKidsappBinding(component, view);
      }
      case R.layout.haf_screen_takemethere_item_edit_onboarding: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_screen_takemethere_item_edit_onboarding_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_screen_takemethere_item_edit_onboarding is invalid. Received: " + tag);
        }
        return new HafScreenTakemethereItemEditOnboardingBinding(component, view);
      }
      // Both exception types are unchecked, so callers are not forced to catch them. A mismatch
      // propagates out of getDataBinder unless code above it handles RuntimeException.
      case R.layout.haf_view_alternative_journey_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_alternative_journey_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_alternative_journey_item is invalid. Received: " + tag);
        }
        return new HafViewAlternativeJourneyItemBinding(component, view);
      }
      case R.layout.haf_view_connection_simple: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_connection_simple_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_connection_simple is invalid. Received: " + tag);
        }
        return new HafViewConnectionSimpleBinding(component, view);
      }
      case R.layout.haf_view_get_help_contact: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_get_help_contact_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_get_help_contact is invalid. Received: " + tag);
        }
        return new HafViewGetHelpContactBinding(component, view);
      }
      case R.layout.haf_view_home_module_dashboard: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_home_module_dashboard_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_home_module_dashboard is invalid. Received: " + tag);
        }
        return new HafViewHomeModuleDashboardBinding(component, view);
      }
      case R.layout.haf_view_home_module_rss_item: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_home_module_rss_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_home_module_rss_item is invalid. Received: " + tag);
        }
        return new HafViewHomeModuleRssItemBinding(component, view);
      }
      case R.layout.haf_view_kidsapp_journey: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_kidsapp_journey_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_journey is invalid. Received: " + tag);
        }
        return new HafViewKidsappJourneyBinding(component, view);
      }
      case R.layout.haf_view_kidsapp_start_trip: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_kidsapp_start_trip_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_start_trip is invalid. Received: " + tag);
        }
        return new HafViewKidsappStartTripBinding(component, view);
      }
      case R.layout.haf_view_kidsapp_stop: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_kidsapp_stop_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_stop is invalid. Received: " + tag);
        }
        return new HafViewKidsappStopBinding(component, view);
      }
      case R.layout.haf_view_kidsapp_transfer: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_kidsapp_transfer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_kidsapp_transfer is invalid. Received: " + tag);
        }
        return new HafViewKidsappTransferBinding(component, view);
      }
      // haf_view_news_feed and haf_screen_news_feed are distinct layouts with distinct bindings.
      // The "view" and "screen" parts of their tags keep them apart here and in getLayoutId.
      case R.layout.haf_view_news_feed: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_news_feed_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_news_feed is invalid. Received: " + tag);
        }
        return new HafViewNewsFeedBinding(component, view);
      }
      case R.layout.haf_view_news_item_summary: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_news_item_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_news_item_summary is invalid. Received: " + tag);
        }
        return new HafViewNewsItemSummaryBinding(component, view);
      }
      case R.layout.haf_view_push_channel_entry: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_push_channel_entry_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_push_channel_entry is invalid. Received: " + tag);
        }
        return new HafViewPushChannelEntryBinding(component, view);
      }
      case R.layout.haf_view_push_message: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_push_message_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_push_message is invalid. Received: " + tag);
        }
        return new HafViewPushMessageBinding(component, view);
      }
      case R.layout.haf_view_region_settings_entry: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_region_settings_entry_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_region_settings_entry is invalid. Received: " + tag);
        }
        return new HafViewRegionSettingsEntryBinding(component, view);
      }
      case R.layout.haf_view_show_permission_button: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_show_permission_button_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_show_permission_button is invalid. Received: " + tag);
        }
        return new HafViewShowPermissionButtonBinding(component, view);
      }
      // The switch picks the block by layoutId alone; the tag does not select anything and only
      // confirms that the view belongs to the layout already chosen.
      case R.layout.haf_view_stationtable_entry_content: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_entry_content_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_content is invalid. Received: " + tag);
        }
        return new HafViewStationtableEntryContentBinding(component, view);
      }
      case R.layout.haf_view_stationtable_entry_group_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_entry_group_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_group_header is invalid. Received: " + tag);
        }
        return new HafViewStationtableEntryGroupHeaderBinding(component, view);
      }
      case R.layout.haf_view_stationtable_entry_grouped_view: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_entry_grouped_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_grouped_view is invalid. Received: " + tag);
        }
        return new HafViewStationtableEntryGroupedViewBinding(component, view);
      }
      // Returning from inside the block ends the case, so no case falls through into the next one
      // even though none has a break.
      case R.layout.haf_view_stationtable_entry_signet: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_entry_signet_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_signet is invalid. Received: " + tag);
        }
        return new HafViewStationtableEntrySignetBinding(component, view);
      }
      case R.layout.haf_view_stationtable_entry_ungrouped: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_entry_ungrouped_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_entry_ungrouped is invalid. Received: " + tag);
        }
        return new HafViewStationtableEntryUngroupedBinding(component, view);
      }
      case R.layout.haf_view_stationtable_multi_group_header: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_multi_group_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_multi_group_header is invalid. Received: " + tag);
        }
        return new HafViewStationtableMultiGroupHeaderBinding(component, view);
      }
      case R.layout.haf_view_stationtable_overview_date: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_overview_date_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_overview_date is invalid. Received: " + tag);
        }
        return new HafViewStationtableOverviewDateBinding(component, view);
      }
      case R.layout.haf_view_stationtable_overview_footer: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_overview_footer_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_overview_footer is invalid. Received: " + tag);
        }
        return new HafViewStationtableOverviewFooterBinding(component, view);
      }
      // A new binding is built on every call. Nothing here caches a binding for a view already
      // seen, so repeated calls for the same view give distinct objects.
      case R.layout.haf_view_stationtable_text: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stationtable_text_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stationtable_text is invalid. Received: " + tag);
        }
        return new HafViewStationtableTextBinding(component, view);
      }
      // This is the last case that passes the single view straight to its binding constructor. The
      // two subscription cases after it differ only in how the view is handed over.
      case R.layout.haf_view_stop_line_simple: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_stop_line_simple_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_stop_line_simple is invalid. Received: " + tag);
        }
        return new HafViewStopLineSimpleBinding(component, view);
      }
      // This layout, like haf_view_subscription_group, is also accepted by the View[] overload, so
      // its binding constructor takes an array of roots.
      case R.layout.haf_view_subscription_entry: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_subscription_entry_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_subscription_entry is invalid. Received: " + tag);
        }
        // The single root is wrapped in a one-element array so that this path and the array
        // overload reach the same constructor; element 0 of that array is the tagged view.
        return new HafViewSubscriptionEntryBinding(component, new View[]{view});
      }
      case R.layout.haf_view_subscription_group: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new java.lang.RuntimeException("view must have a tag");
        }
        if (!"layout/haf_view_subscription_group_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for haf_view_subscription_group is invalid. Received: " + tag);
        }
        // Same wrapping as the subscription entry: a one-element array holding the tagged root
        // view.
        return new HafViewSubscriptionGroupBinding(component, new View[]{view});
      }
      // An unknown layout id returns null instead of throwing. This includes 0, which getLayoutId
      // returns for an unrecognized tag, so the caller decides what an unbound layout means.
      default:
        return null;
    }
  }

  /**
   * Multi-root path. Only the two subscription layouts are handled, and unlike the single-view
   * overload no tag is checked, so the views array goes to the constructor as given. Any other id
   * returns null, including every layout the single-view overload accepts. Example:
   * R.layout.haf_screen_news_item with an array returns null here, while the same id with one
   * correctly tagged view through the other overload returns a HafScreenNewsItemBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    switch(layoutId) {
      case R.layout.haf_view_subscription_entry:
        // This method does not check the array's length, order or contents, so whatever the
        // constructor requires of them must already hold.
        return new HafViewSubscriptionEntryBinding(component, views);
      case R.layout.haf_view_subscription_group:
        return new HafViewSubscriptionGroupBinding(component, views);
      default:
        return null;
    }
  }

  /**
   * Reverse lookup from a root view tag to its layout resource id, the counterpart of the tag
   * checks in getDataBinder. Example: "layout/haf_view_push_message_0" returns
   * R.layout.haf_view_push_message, while "layout/haf_view_push_message_1" or an unrelated string
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
      // The null test comes first because a switch on a null String throws NullPointerException. A
      // view with no tag therefore maps to 0, the same answer as an unknown tag.
      if (tag == null) {
          return 0;
      }
      // A String switch selects by hashCode and then equals, so the order of the cases has no
      // effect on which one matches, and matching stays exact and case-sensitive.
      switch(tag) {
          // Each case returns directly with no fall-through, so any tag maps to at most one layout
          // id.
          case "layout/haf_navigate_swipe_card_product_line_0":
              return R.layout.haf_navigate_swipe_card_product_line;
          case "layout/haf_kids_navigate_page_not_expanded_0":
              return R.layout.haf_kids_navigate_page_not_expanded;
          case "layout/haf_view_kidsapp_transfer_0":
              return R.layout.haf_view_kidsapp_transfer;
          case "layout/haf_view_alternative_journey_item_0":
              return R.layout.haf_view_alternative_journey_item;
          case "layout/haf_view_stationtable_multi_group_header_0":
              return R.layout.haf_view_stationtable_multi_group_header;
          case "layout/haf_kids_navigate_page_expanded_0":
              return R.layout.haf_kids_navigate_page_expanded;
          case "layout/haf_view_kidsapp_stop_0":
              return R.layout.haf_view_kidsapp_stop;
          case "layout/haf_view_news_item_summary_0":
              return R.layout.haf_view_news_item_summary;
          case "layout/haf_screen_takemethere_initials_edit_0":
              return R.layout.haf_screen_takemethere_initials_edit;
          case "layout/haf_screen_messages_0":
              return R.layout.haf_screen_messages;
          case "layout/haf_emergency_contact_row_0":
              return R.layout.haf_emergency_contact_row;
          case "layout/haf_view_stop_line_simple_0":
              return R.layout.haf_view_stop_line_simple;
          case "layout/haf_screen_news_feed_list_0":
              return R.layout.haf_screen_news_feed_list;
          case "layout/haf_view_subscription_entry_0":
              return R.layout.haf_view_subscription_entry;
          case "layout/haf_screen_global_messages_0":
              return R.layout.haf_screen_global_messages;
          case "layout/haf_kids_navigate_button_finish_0":
              return R.layout.haf_kids_navigate_button_finish;
          case "layout/haf_view_get_help_contact_0":
              return R.layout.haf_view_get_help_contact;
          case "layout/haf_view_show_permission_button_0":
              return R.layout.haf_view_show_permission_button;
          case "layout/haf_view_kidsapp_start_trip_0":
              return R.layout.haf_view_kidsapp_start_trip;
          case "layout/haf_screen_news_feed_0":
              return R.layout.haf_screen_news_feed;
          case "layout/haf_kidsapp_avatar_0":
              return R.layout.haf_kidsapp_avatar;
          case "layout/haf_screen_news_item_0":
              return R.layout.haf_screen_news_item;
          case "layout/haf_view_kidsapp_journey_0":
              return R.layout.haf_view_kidsapp_journey;
          case "layout/haf_view_push_channel_entry_0":
              return R.layout.haf_view_push_channel_entry;
          case "layout/haf_view_news_feed_0":
              return R.layout.haf_view_news_feed;
          case "layout/haf_view_stationtable_overview_date_0":
              return R.layout.haf_view_stationtable_overview_date;
          case "layout/haf_view_stationtable_entry_grouped_view_0":
              return R.layout.haf_view_stationtable_entry_grouped_view;
          case "layout/haf_screen_takemethere_item_edit_0":
              return R.layout.haf_screen_takemethere_item_edit;
          case "layout/haf_view_subscription_group_0":
              return R.layout.haf_view_subscription_group;
          case "layout/haf_view_home_module_rss_item_0":
              return R.layout.haf_view_home_module_rss_item;
          case "layout/haf_screen_push_center_main_0":
              return R.layout.haf_screen_push_center_main;
          case "layout/haf_view_stationtable_text_0":
              return R.layout.haf_view_stationtable_text;
          case "layout/haf_view_push_message_0":
              return R.layout.haf_view_push_message;
          case "layout/haf_view_stationtable_entry_signet_0":
              return R.layout.haf_view_stationtable_entry_signet;
          case "layout/haf_screen_app_info_0":
              return R.layout.haf_screen_app_info;
          case "layout/haf_view_stationtable_entry_ungrouped_0":
              return R.layout.haf_view_stationtable_entry_ungrouped;
          case "layout/haf_screen_takemethere_item_edit_onboarding_0":
              return R.layout.haf_screen_takemethere_item_edit_onboarding;
          case "layout/haf_kids_navigate_page_0":
              return R.layout.haf_kids_navigate_page;
          case "layout/haf_view_stationtable_entry_group_header_0":
              return R.layout.haf_view_stationtable_entry_group_header;
          case "layout/haf_screen_subscriptions_0":
              return R.layout.haf_screen_subscriptions;
          case "layout/haf_view_connection_simple_0":
              return R.layout.haf_view_connection_simple;
          case "layout/haf_view_region_settings_entry_0":
              return R.layout.haf_view_region_settings_entry;
          case "layout/haf_view_home_module_dashboard_0":
              return R.layout.haf_view_home_module_dashboard;
          case "layout/haf_screen_takemethere_item_edit_kidsapp_0":
              return R.layout.haf_screen_takemethere_item_edit_kidsapp;
          case "layout/haf_view_stationtable_overview_footer_0":
              return R.layout.haf_view_stationtable_overview_footer;
          case "layout/haf_view_stationtable_entry_content_0":
              return R.layout.haf_view_stationtable_entry_content;
          // An unmatched tag breaks out of the switch instead of returning inside it, and reaches
          // the shared return below.
          default:
              break;
      }
      // Android resource ids are never 0, so 0 can signal no match without clashing with a real
      // layout. Passing this 0 on to either getDataBinder overload reaches its default branch and
      // returns null.
      return 0;
  }

  /**
   * Translates a bindable-property id into its name by looking it up in the static table. An id
   * with no entry, such as 99 or -1, returns null, because SparseArray.get gives null for absent
   * keys. Example: 13 returns "model" and 0 returns "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first access to InnerBrLookup triggers its class initialization, so the table is filled
    // before get runs, and the JVM runs that initializer only once however many calls follow.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class for the id-to-name table. Because it is nested and separate, the table is built
   * when convertBrIdToString is first called, not when the mapper class loads.
   */
  private static class InnerBrLookup {
    /**
     * Filled only by the static block below and read only by convertBrIdToString; nothing in this
     * class removes or changes entries after initialization.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>();
    static {
      sKeys.put(0, "_all");
      // Putting key 0 again replaces the existing entry with the same string, so the table still
      // holds one entry for 0 and its value stays "_all".
      sKeys.put(0, "_all");
      // Ids are consecutive from here on, so the table acts like a dense index from 1 up to 98. A
      // name must keep its number, because callers pass the number, not the name, to
      // convertBrIdToString.
      sKeys.put(1, "channelData");
      sKeys.put(2, "headerContentDescription");
      sKeys.put(3, "checkInputMode");
      sKeys.put(4, "locationText");
      sKeys.put(5, "additionalText");
      sKeys.put(6, "channel");
      sKeys.put(7, "intervalPushAvailable");
      sKeys.put(8, "subscribed");
      sKeys.put(9, "print2WebButtonsEnabled");
      sKeys.put(10, "rssPushAvailable");
      sKeys.put(11, "alarmStatusContentDescription");
      sKeys.put(12, "action");
      sKeys.put(13, "model");
      sKeys.put(14, "productIcon");
      sKeys.put(15, "productResourceProvider");
      sKeys.put(16, "nameHint");
      sKeys.put(17, "legendText");
      sKeys.put(18, "segmentBackgroundColor");
      sKeys.put(19, "instructionTextVisible");
      sKeys.put(20, "loading");
      sKeys.put(21, "subText");
      sKeys.put(22, "productLineVisible");
      sKeys.put(23, "alarmPaused");
      sKeys.put(24, "emptyResult");
      sKeys.put(25, "mainImageVisible");
      sKeys.put(26, "signetProduct");
      sKeys.put(27, "messageConnectionDescription");
      sKeys.put(28, "actions");
      sKeys.put(29, "journeyPushAvailable");
      sKeys.put(30, "instructionText");
      sKeys.put(31, "scrollButtonVisible");
      sKeys.put(32, "durationText");
      sKeys.put(33, "markerColor");
      sKeys.put(34, "unreadIconDescription");
      sKeys.put(35, "stationNameVisible");
      sKeys.put(36, "showMessageBadge");
      sKeys.put(37, "icon");
      sKeys.put(38, "regionPushAvailable");
      sKeys.put(39, "additionalTextVisible");
      sKeys.put(40, "hasSubText");
      sKeys.put(41, "permissionData");
      sKeys.put(42, "onOffColor");
      sKeys.put(43, "locationHint");
      sKeys.put(44, "onOff");
      sKeys.put(45, "lowerPerlColor");
      sKeys.put(46, "product");
      sKeys.put(47, "locationName");
      sKeys.put(48, "markerStyle");
      sKeys.put(49, "afterStationText");
      sKeys.put(50, "upperPerlColor");
      sKeys.put(51, "print2WebUpdateVisible");
      sKeys.put(52, "pushMessage");
      sKeys.put(53, "alternativesAvailable");
      sKeys.put(54, "durationTextVisible");
      sKeys.put(55, "print2WebDownloadVisible");
      sKeys.put(56, "stationButtonText");
      sKeys.put(57, "messageIconResource");
      sKeys.put(58, "imageResource");
      sKeys.put(59, "pageDescription");
      sKeys.put(60, "info");
      sKeys.put(61, "initials");
      sKeys.put(62, "remindersAvailable");
      sKeys.put(63, "upperPerlStyle");
      sKeys.put(64, "destinationText");
      sKeys.put(65, "subscribing");
      sKeys.put(66, "currentSectionModel");
      sKeys.put(67, "entry");
      sKeys.put(68, "lowerPerlStyle");
      sKeys.put(69, "name");
      sKeys.put(70, "backgroundDrawable");
      sKeys.put(71, "departure");
      sKeys.put(72, "productSignetVisible");
      sKeys.put(73, "scrollButtonText");
      sKeys.put(74, "deleteAvailable");
      sKeys.put(75, "changed");
      sKeys.put(76, "arrival");
      sKeys.put(77, "messageAdapter");
      sKeys.put(78, "stationButtonVisible");
      sKeys.put(79, "expanded");
      sKeys.put(80, "hideHint");
      sKeys.put(81, "alarmStateText");
      sKeys.put(82, "statusTextVisible");
      sKeys.put(83, "stationName");
      sKeys.put(84, "singlePushAvailable");
      sKeys.put(85, "legendTextVisible");
      sKeys.put(86, "hideDistanceView");
      sKeys.put(87, "currentLocation");
      sKeys.put(88, "inputComplete");
      sKeys.put(89, "mainImage");
      sKeys.put(90, "nextSectionModel");
      sKeys.put(91, "sectionVisible");
      sKeys.put(92, "lastEntry");
      sKeys.put(93, "afterStationTextVisible");
      sKeys.put(94, "rSSChannelDescription");
      sKeys.put(95, "regionChannelData");
      sKeys.put(96, "statusText");
      sKeys.put(97, "alternativeButtonVisible");
      // 98 is the highest key, so any id above it has no entry and convertBrIdToString returns
      // null for it.
      sKeys.put(98, "alternativeButtonSignets");
    }
  }
}
