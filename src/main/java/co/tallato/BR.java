/*
 * Assigns a fixed int id to each bindable property name used by data binding layouts and
 * observable models. The ids run contiguously from 0 to 98, 99 in all, and each one pairs with the
 * same name in the InnerBrLookup table of DataBinderMapperImpl, which turns an id back into its
 * name. The two lists have to change together: renumbering a field here without changing the
 * matching entry there makes convertBrIdToString return the wrong name or null.
 */
package co.tallato;

/**
 * Every member is a static final int with a constant value, so code that reads one gets the number
 * fixed at build time. Changing a number therefore means rebuilding the code that uses it.
 */
public class BR {
  /**
   * Id 0 is the data binding library's wildcard: notifying a change on _all tells bindings that
   * any property may have changed.
   */
  public static final int _all = 0;

  public static final int channelData = 1;

  public static final int headerContentDescription = 2;

  public static final int checkInputMode = 3;

  public static final int locationText = 4;

  public static final int additionalText = 5;

  public static final int channel = 6;

  public static final int intervalPushAvailable = 7;

  public static final int subscribed = 8;

  public static final int print2WebButtonsEnabled = 9;

  public static final int rssPushAvailable = 10;

  public static final int alarmStatusContentDescription = 11;

  public static final int action = 12;

  public static final int model = 13;

  public static final int productIcon = 14;

  public static final int productResourceProvider = 15;

  public static final int nameHint = 16;

  public static final int legendText = 17;

  public static final int segmentBackgroundColor = 18;

  public static final int instructionTextVisible = 19;

  public static final int loading = 20;

  public static final int subText = 21;

  public static final int productLineVisible = 22;

  public static final int alarmPaused = 23;

  public static final int emptyResult = 24;

  public static final int mainImageVisible = 25;

  public static final int signetProduct = 26;

  public static final int messageConnectionDescription = 27;

  public static final int actions = 28;

  public static final int journeyPushAvailable = 29;

  public static final int instructionText = 30;

  public static final int scrollButtonVisible = 31;

  public static final int durationText = 32;

  public static final int markerColor = 33;

  public static final int unreadIconDescription = 34;

  public static final int stationNameVisible = 35;

  public static final int showMessageBadge = 36;

  public static final int icon = 37;

  public static final int regionPushAvailable = 38;

  public static final int additionalTextVisible = 39;

  public static final int hasSubText = 40;

  public static final int permissionData = 41;

  public static final int onOffColor = 42;

  public static final int locationHint = 43;

  public static final int onOff = 44;

  public static final int lowerPerlColor = 45;

  public static final int product = 46;

  public static final int locationName = 47;

  public static final int markerStyle = 48;

  public static final int afterStationText = 49;

  public static final int upperPerlColor = 50;

  public static final int print2WebUpdateVisible = 51;

  public static final int pushMessage = 52;

  public static final int alternativesAvailable = 53;

  public static final int durationTextVisible = 54;

  public static final int print2WebDownloadVisible = 55;

  public static final int stationButtonText = 56;

  public static final int messageIconResource = 57;

  public static final int imageResource = 58;

  public static final int pageDescription = 59;

  public static final int info = 60;

  public static final int initials = 61;

  public static final int remindersAvailable = 62;

  public static final int upperPerlStyle = 63;

  public static final int destinationText = 64;

  public static final int subscribing = 65;

  public static final int currentSectionModel = 66;

  public static final int entry = 67;

  public static final int lowerPerlStyle = 68;

  /**
   * Example of the pairing: id 69 here and the put(69, "name") entry in DataBinderMapperImpl refer
   * to the same property, so convertBrIdToString(69) returns "name".
   */
  public static final int name = 69;

  public static final int backgroundDrawable = 70;

  public static final int departure = 71;

  public static final int productSignetVisible = 72;

  public static final int scrollButtonText = 73;

  public static final int deleteAvailable = 74;

  public static final int changed = 75;

  public static final int arrival = 76;

  public static final int messageAdapter = 77;

  public static final int stationButtonVisible = 78;

  public static final int expanded = 79;

  public static final int hideHint = 80;

  public static final int alarmStateText = 81;

  public static final int statusTextVisible = 82;

  public static final int stationName = 83;

  public static final int singlePushAvailable = 84;

  public static final int legendTextVisible = 85;

  public static final int hideDistanceView = 86;

  public static final int currentLocation = 87;

  public static final int inputComplete = 88;

  public static final int mainImage = 89;

  public static final int nextSectionModel = 90;

  public static final int sectionVisible = 91;

  public static final int lastEntry = 92;

  public static final int afterStationTextVisible = 93;

  public static final int rSSChannelDescription = 94;

  public static final int regionChannelData = 95;

  public static final int statusText = 96;

  public static final int alternativeButtonVisible = 97;

  /**
   * Highest id, 98. With 99 ids, the InnerBrLookup SparseArray, created with capacity 100, holds
   * them all without growing.
   */
  public static final int alternativeButtonSignets = 98;
}
