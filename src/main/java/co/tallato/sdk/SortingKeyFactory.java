package co.tallato.sdk;

/**
 * Keys start with the group type's ordinal, so reordering that enum changes every key.
 */
public class SortingKeyFactory {

    /**
     * Returns a grouping key for the pass, built from its group type and label name
     * and, depending on the group type, its expiration or the device it is locked to
     *
     * @param wrappedPass pass to be checked
     * @return key
     */
    public static String getKey(WrappedPass wrappedPass) {

        switch (wrappedPass.getGroupType()) {

            case ACTIVE:
                return groupByLabelNameKey(wrappedPass);

            case EXPIRY:
                return groupByLabelNameAndExpirationKey(wrappedPass);

            case NONEXPIRY:
                return groupByLabelNameKey(wrappedPass);

            // Every group type other than ACTIVE, EXPIRY and NONEXPIRY is grouped by locked
            // device.
            default:
                return groupByLabelNameAndDeviceKey(wrappedPass);
        }
    }


    private static String groupByLabelNameKey(WrappedPass wrappedPass) {
        String labelName= wrappedPass.getPass().getLabelName();
        // For example, ordinal 0 and label "Day Pass" give "0_Day Pass". A null label becomes
        // "null".
        return wrappedPass.getGroupType().ordinal() + "_" + labelName;
    }

    private static String groupByLabelNameAndExpirationKey(WrappedPass wrappedPass) {
        String labelName= wrappedPass.getPass().getLabelName();
        // Passes with the same label but different formatted expiration dates get separate keys.
        String expirationDate= Utils.getPrettyDateFromCalendar(wrappedPass.getPass().getExpiration());
        return wrappedPass.getGroupType().ordinal() + "_" + labelName + "_" + expirationDate;
    }

    private static String groupByLabelNameAndDeviceKey(WrappedPass wrappedPass) {
        String labelName= wrappedPass.getPass().getLabelName();
        String deviceModel= wrappedPass.getPass().getLockedToDeviceModel();
        String deviceName= wrappedPass.getPass().getLockedToDevice();
        return wrappedPass.getGroupType().ordinal() + "_" + labelName + "_" + deviceModel + "_" + deviceName;
    }

}
