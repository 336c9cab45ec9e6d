/*
 * A Gson-mapped server response carrying a driver's service settings: on-line and notification
 * switches, per-tariff manual and robot flags, payment and order-option flags, allowed order
 * classes, identity tokens, app settings, display flags, limits and contact details. Gson fills
 * the fields from the keys named in @SerializedName, or by its field naming where no annotation is
 * given. The fields are read only through getters, and nothing in this class writes them.
 * Primitive boolean fields read false when their key is missing, while the Boolean, Long and
 * String fields stay null, so callers must check those.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ServiceOptions extends ApiResponse {
    @SerializedName("instructionBannerText")
    private String instructionBannerText;
    @SerializedName("onLine")
    private boolean isOnLine;
    @SerializedName("pushForUrgent")
    private boolean isNotificationsOn;
    /**
     * Six manual flags, one per tariff, mirror the six robot flags further down. The unsuffixed
     * robot key fills a separate field of its own.
     */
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
    /**
     * The card and bankOnline keys fill two independent booleans, so both can be true at once.
     */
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
    private String allowedOrderClass;
    @SerializedName("vnukovoAirport")
    private boolean isVnukovoEnabled;
    @SerializedName("taxingLocked")
    private boolean isTaxingLocked;
    /**
     * This field is unannotated like allowedOrderClass, as are timestamp, ritmLkToken and every
     * field declared after them.
     */
    private String foreignId;
    @SerializedName("showExchangerOrders")
    private boolean isExchangerOn;
    /**
     * Boxed so that a missing key gives null, distinct from an explicit false. The key
     * isRitmDriver differs from the field name.
     */
    @SerializedName("isRitmDriver")
    private Boolean isRhythmDriver;
    /**
     * Boxed, so it is null rather than 0 when the key is missing.
     */
    private Long timestamp;
    private String ritmLkToken;
    /**
     * What SettingsTimeCheck applies to the app's settings. Keys are the field names; an absent
     * Boolean stays null, and SettingsTimeCheck then keeps its own default.
     */
    private Boolean acceptingOrders, soundEnabled, vibrationEnabled, pushEnabled, showMap, showTraffic, showClientName, showClientPhone, showPaymentType, nightMode, keepScreenOn, confirmStatusChange, largeFont;
    private Boolean listShowDate, listShowAddress, listShowPrice, listShowComment, listShowOptions, listShowRoute;
    private Boolean detailsShowDate, detailsShowAddress, detailsShowPrice, detailsShowComment, detailsShowOptions, detailsShowRoute;
    /**
     * The server's defaults for the list and details flags.
     */
    private boolean showDateDefault, showAddressDefault, showPriceDefault, showCommentDefault, showOptionsDefault, showRouteDefault;
    /**
     * Null, not 0, when the server sends no limit.
     */
    private Long orderLimit;
    /**
     * The server's clock, in ms since the epoch.
     */
    private Long serverTime;
    /**
     * Plain strings kept exactly as received, and any of them may be null.
     */
    private String contactPhone, contactEmail, websiteUrl, aboutText;
    /**
     * Primitive, so a missing key reads as false.
     */
    private boolean resyncRequired;

    public final boolean isOnLine() {
        return this.isOnLine;
    }

    /**
     * Reads the value of the pushForUrgent key, despite this getter's name.
     */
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

    /**
     * Reads the unsuffixed robot key. No getter here combines it with the per-tariff robot flags,
     * so callers decide how they relate.
     */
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
     * classes. A null allowedOrderClass gives false without calling contains.
     */
    public final boolean allowsClassB() {
        String allowed = this.allowedOrderClass;
        // For example, "bce" gives true for B, C and E and false for V, S and K. String.contains
        // is case sensitive, so "B" gives false here.
        return allowed != null ? allowed.contains("b") : false;
    }

    public final boolean allowsClassV() {
        String allowed = this.allowedOrderClass;
        return allowed != null ? allowed.contains("v") : false;
    }

    public final boolean allowsClassC() {
        String allowed = this.allowedOrderClass;
        return allowed != null ? allowed.contains("c") : false;
    }

    public final boolean allowsClassS() {
        String allowed = this.allowedOrderClass;
        return allowed != null ? allowed.contains("s") : false;
    }

    public final boolean allowsClassE() {
        String allowed = this.allowedOrderClass;
        return allowed != null ? allowed.contains("e") : false;
    }

    public final boolean allowsClassK() {
        String allowed = this.allowedOrderClass;
        return allowed != null ? allowed.contains("k") : false;
    }

    /**
     * Reads the vnukovoAirport key.
     */
    public final boolean isVnukovoEnabled() {
        return this.isVnukovoEnabled;
    }

    /**
     * Reads the taxingLocked key and is false when the key is missing.
     */
    public final boolean isTaxingLocked() {
        return this.isTaxingLocked;
    }

    public final String getForeignId() {
        return this.foreignId;
    }

    /**
     * Reads the showExchangerOrders key.
     */
    public final boolean isExchangerOn() {
        return this.isExchangerOn;
    }

    public final String getInstructionBannerText() {
        return this.instructionBannerText;
    }

    /**
     * May return null, so unboxing the result straight to boolean would throw
     * NullPointerException.
     */
    public final Boolean getRhythmDriver() {
        return this.isRhythmDriver;
    }

    /**
     * Null when the key is missing, so unboxing to long without a check would throw.
     */
    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final String getRitmLkToken() {
        return this.ritmLkToken;
    }

    /**
     * Like every Boolean getter through getDetailsShowRoute, this returns null for a missing key.
     * The show...Default getters return primitives instead.
     */
    public final Boolean getAcceptingOrders() {
        return this.acceptingOrders;
    }

    public final Boolean getSoundEnabled() {
        return this.soundEnabled;
    }

    public final Boolean getVibrationEnabled() {
        return this.vibrationEnabled;
    }

    public final Boolean getPushEnabled() {
        return this.pushEnabled;
    }

    public final Boolean getShowMap() {
        return this.showMap;
    }

    public final Boolean getShowTraffic() {
        return this.showTraffic;
    }

    public final Boolean getShowClientName() {
        return this.showClientName;
    }

    public final Boolean getShowClientPhone() {
        return this.showClientPhone;
    }

    public final Boolean getShowPaymentType() {
        return this.showPaymentType;
    }

    public final Boolean getNightMode() {
        return this.nightMode;
    }

    public final Boolean getKeepScreenOn() {
        return this.keepScreenOn;
    }

    public final Boolean getConfirmStatusChange() {
        return this.confirmStatusChange;
    }

    public final Boolean getLargeFont() {
        return this.largeFont;
    }

    /**
     * Each list flag has a details twin and a primitive default that share its suffix, such as
     * listShowDate, detailsShowDate and showDateDefault. Only the default is never null.
     */
    public final Boolean getListShowDate() {
        return this.listShowDate;
    }

    public final Boolean getListShowAddress() {
        return this.listShowAddress;
    }

    public final Boolean getListShowPrice() {
        return this.listShowPrice;
    }

    public final Boolean getListShowComment() {
        return this.listShowComment;
    }

    public final Boolean getListShowOptions() {
        return this.listShowOptions;
    }

    public final Boolean getListShowRoute() {
        return this.listShowRoute;
    }

    public final Boolean getDetailsShowDate() {
        return this.detailsShowDate;
    }

    public final Boolean getDetailsShowAddress() {
        return this.detailsShowAddress;
    }

    public final Boolean getDetailsShowPrice() {
        return this.detailsShowPrice;
    }

    public final Boolean getDetailsShowComment() {
        return this.detailsShowComment;
    }

    public final Boolean getDetailsShowOptions() {
        return this.detailsShowOptions;
    }

    public final Boolean getDetailsShowRoute() {
        return this.detailsShowRoute;
    }

    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    public final boolean getShowDateDefault() {
        return this.showDateDefault;
    }

    public final boolean getShowAddressDefault() {
        return this.showAddressDefault;
    }

    public final boolean getShowPriceDefault() {
        return this.showPriceDefault;
    }

    public final boolean getShowCommentDefault() {
        return this.showCommentDefault;
    }

    public final boolean getShowOptionsDefault() {
        return this.showOptionsDefault;
    }

    public final boolean getShowRouteDefault() {
        return this.showRouteDefault;
    }

    public final Long getOrderLimit() {
        return this.orderLimit;
    }

    /**
     * Returned as stored, with no offset applied, and null when absent.
     */
    public final Long getServerTime() {
        return this.serverTime;
    }

    /**
     * The four contact strings are returned unchanged and may be null.
     */
    public final String getContactPhone() {
        return this.contactPhone;
    }

    public final String getContactEmail() {
        return this.contactEmail;
    }

    public final String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public final String getAboutText() {
        return this.aboutText;
    }

    /**
     * Primitive, so callers cannot tell a missing resyncRequired key from an explicit false.
     */
    public final boolean isResyncRequired() {
        return this.resyncRequired;
    }
}
