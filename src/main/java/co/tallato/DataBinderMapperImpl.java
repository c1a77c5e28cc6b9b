/*
 * Resolves layout ids and tags to binding classes, and converts property ids to names, for the
 * data binding runtime. Both layout tables are empty, so getDataBinder returns null for every
 * layout and getLayoutId returns 0 for every tag. convertBrIdToString looks names up in a 99-entry
 * table that mirrors BR. collectDependencies adds the base adapters mapper, so the runtime also
 * consults that library's bindings.
 */
package co.tallato;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout resource id. SparseIntArray.get returns 0 for a missing key, and with no
   * entries every lookup gives 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value of 0 means the layout is not known, which skips the tag check and falls through to
    // returning null.
    if(localizedLayoutId > 0) {
      // A known layout needs its root view to carry a tag, and a null tag throws instead of
      // producing a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below, so a null or empty array returns null instead of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag has already returned 0. An unknown tag also gives 0, because HashMap.get returns
    // null and the ternary maps that null to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id that has no entry, such as -1 or 99. For example, 13 yields "model",
    // the name BR gives to id 13.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written with its full class name because this class has the same simple name,
    // DataBinderMapperImpl.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 100 covers ids 0 through 98, and the entries are added in ascending key order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(100);
    static {
      sKeys.put(0, "_all");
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
      sKeys.put(98, "alternativeButtonSignets");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Created with capacity 0 and given no entries, so getLayoutId never finds a tag here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
