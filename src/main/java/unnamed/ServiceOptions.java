package unnamed;

/**
 * Gson binds these fields. Keys missing from the JSON keep Java defaults: false for boolean, and
 * null for Boolean, Long and String.
 */
public final class ServiceOptions extends ApiResponse {
    /**
     * The wire key comes from the annotation, not the field name. For example, pushForUrgent fills
     * isNotificationsOn. Renaming a field is harmless, but changing an annotation value breaks
     * parsing.
     */
    @SerializedName("instructionBannerText")
    private String instructionBannerText;
    @SerializedName("onLine")
    private boolean isOnLine;
    @SerializedName("pushForUrgent")
    private boolean isNotificationsOn;
    @SerializedName("manualStandard")
    private boolean isManualStandardOn;
    @SerializedName("manualEconom")
    private boolean isManualEconomOn;
    @SerializedName("manualMinivan")
    private boolean isManualMinivanOn;
    @SerializedName("manualComfort")
    private boolean isManualComfortOn;
    @SerializedName("manualComfortPlus")
    private boolean isManualComfortPlusOn;
    @SerializedName("manualBusiness")
    private boolean isManualBusinessOn;
    /**
     * The robot flag and the per-class robot flags are parsed independently. Nothing here keeps
     * them consistent.
     */
    @SerializedName("robot")
    private boolean isRobotOn;
    @SerializedName("robotStandard")
    private boolean isRobotStandardOn;
    @SerializedName("robotEconom")
    private boolean isRobotEconomOn;
    @SerializedName("robotMinivan")
    private boolean isRobotMinivanOn;
    @SerializedName("robotComfort")
    private boolean isRobotComfortOn;
    @SerializedName("robotComfortPlus")
    private boolean isRobotComfortPlusOn;
    @SerializedName("robotBusiness")
    private boolean isRobotBusinessOn;
    @SerializedName("card")
    private boolean isCardOn;
    @SerializedName("bankOnline")
    private boolean isBankOnlineOn;
    @SerializedName("nameplate")
    private boolean isNameplateOn;
    @SerializedName("babyChair")
    private boolean isBabyChairOn;
    @SerializedName("booster")
    private boolean isBoosterOn;
    @SerializedName("animal")
    private boolean isAnimalOn;
    @SerializedName("busLane")
    private boolean isBusLaneOn;
    @SerializedName("soberDriver")
    private boolean isSoberDriverOn;
    @SerializedName("courier")
    private boolean isCourierOn;
    @SerializedName("showOrdersInTransporting")
    private boolean isShowOrdersInTransporting;
    /**
     * This field has no annotation, so its JSON key is the field name itself, and renaming it
     * changes the wire key. The same applies to foreignId, timestamp and ritmLkToken.
     */
    private String allowedOrderClass;
    @SerializedName("vnukovoAirport")
    private boolean isVnukovoEnabled;
    @SerializedName("taxingLocked")
    private boolean isTaxingLocked;
    private String foreignId;
    @SerializedName("showExchangerOrders")
    private boolean isExchangerOn;
    /**
     * Boxed so that an absent key gives null, which stays distinct from an explicit false.
     */
    @SerializedName("isRitmDriver")
    private Boolean isRhythmDriver;
    /**
     * Null when the response carried no timestamp.
     */
    private Long timestamp;
    private String ritmLkToken;

    public final boolean isOnLine() {
        return this.isOnLine;
    }

    public final boolean isNotificationsOn() {
        return this.isNotificationsOn;
    }

    public final boolean isManualStandardOn() {
        return this.isManualStandardOn;
    }

    public final boolean isManualEconomOn() {
        return this.isManualEconomOn;
    }

    public final boolean isManualMinivanOn() {
        return this.isManualMinivanOn;
    }

    public final boolean isManualComfortOn() {
        return this.isManualComfortOn;
    }

    public final boolean isManualComfortPlusOn() {
        return this.isManualComfortPlusOn;
    }

    public final boolean isManualBusinessOn() {
        return this.isManualBusinessOn;
    }

    public final boolean isRobotOn() {
        return this.isRobotOn;
    }

    public final boolean isRobotStandardOn() {
        return this.isRobotStandardOn;
    }

    public final boolean isRobotEconomOn() {
        return this.isRobotEconomOn;
    }

    public final boolean isRobotMinivanOn() {
        return this.isRobotMinivanOn;
    }

    public final boolean isRobotComfortOn() {
        return this.isRobotComfortOn;
    }

    public final boolean isRobotComfortPlusOn() {
        return this.isRobotComfortPlusOn;
    }

    public final boolean isRobotBusinessOn() {
        return this.isRobotBusinessOn;
    }

    public final boolean isCardOn() {
        return this.isCardOn;
    }

    public final boolean isBankOnlineOn() {
        return this.isBankOnlineOn;
    }

    public final boolean isNameplateOn() {
        return this.isNameplateOn;
    }

    public final boolean isBabyChairOn() {
        return this.isBabyChairOn;
    }

    public final boolean isBoosterOn() {
        return this.isBoosterOn;
    }

    public final boolean isAnimalOn() {
        return this.isAnimalOn;
    }

    public final boolean isBusLaneOn() {
        return this.isBusLaneOn;
    }

    public final boolean isCourierOn() {
        return this.isCourierOn;
    }

    public final boolean isShowOrdersInTransporting() {
        return this.isShowOrdersInTransporting;
    }

    /**
     * Each allowsClass check tests one letter independently, so one string can enable several
     * classes. A null allowedOrderClass gives false without calling StringHelpers.contains.
     */
    public final boolean allowsClassB() {
        String str = this.allowedOrderClass;
        return str != null ? StringHelpers.contains(str, "b") : false;
    }

    public final boolean allowsClassV() {
        String str = this.allowedOrderClass;
        return str != null ? StringHelpers.contains(str, "v") : false;
    }

    public final boolean allowsClassC() {
        String str = this.allowedOrderClass;
        return str != null ? StringHelpers.contains(str, "c") : false;
    }

    public final boolean allowsClassS() {
        String str = this.allowedOrderClass;
        return str != null ? StringHelpers.contains(str, "s") : false;
    }

    public final boolean allowsClassE() {
        String str = this.allowedOrderClass;
        return str != null ? StringHelpers.contains(str, "e") : false;
    }

    public final boolean allowsClassK() {
        String str = this.allowedOrderClass;
        return str != null ? StringHelpers.contains(str, "k") : false;
    }

    public final boolean isVnukovoEnabled() {
        return this.isVnukovoEnabled;
    }

    public final boolean isTaxingLocked() {
        return this.isTaxingLocked;
    }

    public final String getForeignId() {
        return this.foreignId;
    }

    public final boolean isExchangerOn() {
        return this.isExchangerOn;
    }

    public final String getInstructionBannerText() {
        return this.instructionBannerText;
    }

    /**
     * May return null, meaning the key was absent, so callers must not unbox it blindly.
     */
    public final Boolean getRhythmDriver() {
        return this.isRhythmDriver;
    }

    /**
     * May be null, so unboxing without a check throws NullPointerException.
     */
    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final String getRitmLkToken() {
        return this.ritmLkToken;
    }
}
