/*
 * Holds the settings of the native visual pass: colors, texts, date and time formats and display
 * switches. Gson fills the fields by name from the configuration asset.
 */
package co.tallato.sdk.Pojo;

/**
 * The native visual pass's settings, read with Gson from assets/v3config.conf (keys = field
 * names). A key left out keeps the default of V3_ViewImpl.Builder.
 */
public class V3Configuration {
    private boolean useIATA;
    private String darkerColor;
    private String lighterColor;
    private String onTouchColor;
    private String backgroundColor;
    /**
     * Gson creates the object through the implicit no-arg constructor, so these initializer values
     * stay in place when a key is absent.
     */
    private boolean showBottomText = true;
    private boolean useColorsFromV3 = true;
    private String title;
    /**
     * A date pattern with the month as a standalone abbreviation, then the day and a four-digit
     * year.
     */
    private String dateFormat = "LLL d, yyyy";
    /**
     * Twelve-hour time with seconds and an AM/PM marker.
     */
    private String timeFormat = "h:mm:ssa";
    private boolean useQrCode = true;
    private String headerText;
    private boolean showOriginAndDestination = true;
    private boolean useParentLabels;
    private int expirationTypeToDisplay = 1;
    private boolean usePhoto;
    private boolean centerTextAsVenue;
    private boolean numericQtyForSinglePasses = true;
    private String numericQtySuffix = "";

    public boolean isUseIATA() {
        return useIATA;
    }

    public String getDarkerColor() {
        return darkerColor;
    }

    public String getLighterColor() {
        return lighterColor;
    }

    public String getOnTouchColor() {
        return onTouchColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isShowBottomText() {
        return showBottomText;
    }

    public boolean isUseColorsFromV3() {
        return useColorsFromV3;
    }

    public String getTitle() {
        return title;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isUseQrCode() {
        return useQrCode;
    }

    public String getHeaderText() {
        return headerText;
    }

    public boolean isShowOriginAndDestination() {
        return showOriginAndDestination;
    }

    public boolean isUseParentLabels() {
        return useParentLabels;
    }

    public int getExpirationTypeToDisplay() {
        return expirationTypeToDisplay;
    }

    public boolean isUsePhoto() {
        return usePhoto;
    }

    public boolean isCenterTextAsVenue() {
        return centerTextAsVenue;
    }

    public boolean isNumericQtyForSinglePasses() {
        return numericQtyForSinglePasses;
    }

    public String getNumericQtySuffix() {
        return numericQtySuffix;
    }
}
