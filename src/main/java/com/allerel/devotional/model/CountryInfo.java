/*
 * Holds the settings as a plain value holder: each one sits in a private field behind public
 * accessors, with no parsing, validation, defaults or links between fields, so the order of setter
 * calls never matters.
 */
package com.allerel.devotional.model;

/** The country configuration the "ocid" request returns, as SplashActivity reads it. */
public class CountryInfo {

	/**
	 * Yes/no settings and counts alike are kept as text, so a flag such as isDownloadAvailable
	 * holds whatever string was set, and any reader has to compare or parse it; a String field
	 * that was never set reads as null.
	 */
	private String appVersion;
	private String artistOnBoardUrl;
	private String audioAdFirstTime;
	private String audioAdFrequency;
	/**
	 * Accessor names repeat the field's spelling, underscores and case included (getAudio_Ad_url,
	 * getOCID), so renaming a field here also renames its public methods.
	 */
	private String audio_Ad_url;
	private String audio_Ad_version;
	private String cache;
	private String cli;
	private String crbtAvailable;
	private String dataCacheEnable;
	private String dialingCode;
	private String errorMSG;
	private String isAllLoginRequired;
	private String isCrbtLoginRequired;
	private String isDownloadAvailable;
	private String isLoginAvailableWithEmail;
	private String isLoginAvailableWithFb;
	private String isLoginAvailableWithGPlus;
	private String isLoginAvailableWithMobile;
	private String isPlayLoginRequired;
	private String isShareLoginRequired;
	private String isSocialScreenEnabled;
	private String isSubscriptionAvailable;
	private String isVideoLoginRequired;
	private String languageCode;
	private String leftMenuButtonTitle;
	private String leftMenuButtonTitleSW;
	private String likeSongPopup;
	private String linkFB;
	private String loginRequiredDownload;
	private String loginRequiredFavorite;
	private String loginRequiredOffline;
	private String logourl;
	private String mlogourl;
	private String mobileLength;
	private String msisdnHeaderUrl;
	private String newAppVersion;
	private String OCID;
	private String offlineDownloadPopup;
	private String optScreenVisibility;
	private String otpLenth;
	private String share_Link;
	private String showLanguageChangePopup;
	private String showStickyIcon;
	/**
	 * This is the only numeric field; it starts at 0, so an unset size cannot be told apart from a
	 * real 0.
	 */
	private int size;
	private String songOptionsSequence;
	private String splashVersion;
	private String splashurl;
	private String streamingLimit;
	private String subLinkOpenAction;
	private String subscriptionRequiredCrbt;
	private String subscriptionRequiredDownload;
	private String subscriptionRequiredFavorite;
	private String subscriptionRequiredOffline;
	private String subscriptionRequiredPlayAudio;
	private String subscriptionRequiredPlayVideo;
	private String subscriptionRequiredShare;
	private String subscriptionUrl;
	private String theameColor;
	private String updateMsg;
	private String updatePopupFrequency;
	private String updateRequired;
	private String updateRequiredMessage;
	private String uploadMuiscInOut;
	private String uploadMusicVisibility;
	private String userdevid;
	/**
	 * The fields are neither volatile nor guarded, so an instance filled on one thread and read on
	 * another relies on the hand-off between the threads for the reader to see the values.
	 */
	private String values;

	/**
	 * Each getter returns the stored reference as is, and each setter replaces it without checks,
	 * so null and empty strings pass through unchanged.
	 */
	public String getAppVersion() { return appVersion; }
	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public String getArtistOnBoardUrl() { return artistOnBoardUrl; }
	public void setArtistOnBoardUrl(String artistOnBoardUrl) { this.artistOnBoardUrl = artistOnBoardUrl; }
	public String getAudioAdFirstTime() { return audioAdFirstTime; }
	public void setAudioAdFirstTime(String audioAdFirstTime) { this.audioAdFirstTime = audioAdFirstTime; }
	public String getAudioAdFrequency() { return audioAdFrequency; }
	public void setAudioAdFrequency(String audioAdFrequency) { this.audioAdFrequency = audioAdFrequency; }
	public String getAudio_Ad_url() { return audio_Ad_url; }
	public void setAudio_Ad_url(String audio_Ad_url) { this.audio_Ad_url = audio_Ad_url; }
	public String getAudio_Ad_version() { return audio_Ad_version; }
	public void setAudio_Ad_version(String audio_Ad_version) { this.audio_Ad_version = audio_Ad_version; }
	public String getCache() { return cache; }
	public void setCache(String cache) { this.cache = cache; }
	public String getCli() { return cli; }
	public void setCli(String cli) { this.cli = cli; }
	public String getCrbtAvailable() { return crbtAvailable; }
	public void setCrbtAvailable(String crbtAvailable) { this.crbtAvailable = crbtAvailable; }
	public String getDataCacheEnable() { return dataCacheEnable; }
	public void setDataCacheEnable(String dataCacheEnable) { this.dataCacheEnable = dataCacheEnable; }
	public String getDialingCode() { return dialingCode; }
	public void setDialingCode(String dialingCode) { this.dialingCode = dialingCode; }
	public String getErrorMSG() { return errorMSG; }
	/**
	 * Where a field name already starts with "is", the getter keeps that prefix after "get".
	 * Because the type is String, JavaBeans introspection sees a property named isAllLoginRequired
	 * rather than a boolean allLoginRequired.
	 */
	public String getIsAllLoginRequired() { return isAllLoginRequired; }
	public void setIsAllLoginRequired(String isAllLoginRequired) { this.isAllLoginRequired = isAllLoginRequired; }
	public String getIsCrbtLoginRequired() { return isCrbtLoginRequired; }
	public void setIsCrbtLoginRequired(String isCrbtLoginRequired) { this.isCrbtLoginRequired = isCrbtLoginRequired; }
	public String getIsDownloadAvailable() { return isDownloadAvailable; }
	public void setIsDownloadAvailable(String isDownloadAvailable) { this.isDownloadAvailable = isDownloadAvailable; }
	public String getIsLoginAvailableWithEmail() { return isLoginAvailableWithEmail; }
	public void setIsLoginAvailableWithEmail(String isLoginAvailableWithEmail) { this.isLoginAvailableWithEmail = isLoginAvailableWithEmail; }
	public String getIsLoginAvailableWithFb() { return isLoginAvailableWithFb; }
	public void setIsLoginAvailableWithFb(String isLoginAvailableWithFb) { this.isLoginAvailableWithFb = isLoginAvailableWithFb; }
	public String getIsLoginAvailableWithGPlus() { return isLoginAvailableWithGPlus; }
	public void setIsLoginAvailableWithGPlus(String isLoginAvailableWithGPlus) { this.isLoginAvailableWithGPlus = isLoginAvailableWithGPlus; }
	public String getIsLoginAvailableWithMobile() { return isLoginAvailableWithMobile; }
	public void setIsLoginAvailableWithMobile(String isLoginAvailableWithMobile) { this.isLoginAvailableWithMobile = isLoginAvailableWithMobile; }
	public String getIsPlayLoginRequired() { return isPlayLoginRequired; }
	public void setIsPlayLoginRequired(String isPlayLoginRequired) { this.isPlayLoginRequired = isPlayLoginRequired; }
	public String getIsShareLoginRequired() { return isShareLoginRequired; }
	public void setIsShareLoginRequired(String isShareLoginRequired) { this.isShareLoginRequired = isShareLoginRequired; }
	public String getIsSocialScreenEnabled() { return isSocialScreenEnabled; }
	public void setIsSocialScreenEnabled(String isSocialScreenEnabled) { this.isSocialScreenEnabled = isSocialScreenEnabled; }
	public String getIsSubscriptionAvailable() { return isSubscriptionAvailable; }
	public void setIsSubscriptionAvailable(String isSubscriptionAvailable) { this.isSubscriptionAvailable = isSubscriptionAvailable; }
	public String getIsVideoLoginRequired() { return isVideoLoginRequired; }
	public void setIsVideoLoginRequired(String isVideoLoginRequired) { this.isVideoLoginRequired = isVideoLoginRequired; }
	public String getLanguageCode() { return languageCode; }
	public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
	public String getLeftMenuButtonTitle() { return leftMenuButtonTitle; }
	public void setLeftMenuButtonTitle(String leftMenuButtonTitle) { this.leftMenuButtonTitle = leftMenuButtonTitle; }
	public String getLeftMenuButtonTitleSW() { return leftMenuButtonTitleSW; }
	public void setLeftMenuButtonTitleSW(String leftMenuButtonTitleSW) { this.leftMenuButtonTitleSW = leftMenuButtonTitleSW; }
	public String getLikeSongPopup() { return likeSongPopup; }
	public void setLikeSongPopup(String likeSongPopup) { this.likeSongPopup = likeSongPopup; }
	public String getLinkFB() { return linkFB; }
	public void setLinkFB(String linkFB) { this.linkFB = linkFB; }
	public String getLoginRequiredDownload() { return loginRequiredDownload; }
	public void setLoginRequiredDownload(String loginRequiredDownload) { this.loginRequiredDownload = loginRequiredDownload; }
	public String getLoginRequiredFavorite() { return loginRequiredFavorite; }
	public void setLoginRequiredFavorite(String loginRequiredFavorite) { this.loginRequiredFavorite = loginRequiredFavorite; }
	public String getLoginRequiredOffline() { return loginRequiredOffline; }
	public void setLoginRequiredOffline(String loginRequiredOffline) { this.loginRequiredOffline = loginRequiredOffline; }
	public void setLogourl(String logourl) { this.logourl = logourl; }
	public String getMlogourl() { return mlogourl; }
	public void setMlogourl(String mlogourl) { this.mlogourl = mlogourl; }
	public String getMobileLength() { return mobileLength; }
	public void setMobileLength(String mobileLength) { this.mobileLength = mobileLength; }
	public String getMsisdnHeaderUrl() { return msisdnHeaderUrl; }
	public void setMsisdnHeaderUrl(String msisdnHeaderUrl) { this.msisdnHeaderUrl = msisdnHeaderUrl; }
	public String getNewAppVersion() { return newAppVersion; }
	public void setNewAppVersion(String newAppVersion) { this.newAppVersion = newAppVersion; }
	public String getOCID() { return OCID; }
	public void setOCID(String OCID) { this.OCID = OCID; }
	public String getOfflineDownloadPopup() { return offlineDownloadPopup; }
	public void setOfflineDownloadPopup(String offlineDownloadPopup) { this.offlineDownloadPopup = offlineDownloadPopup; }
	public String getOptScreenVisibility() { return optScreenVisibility; }
	public void setOptScreenVisibility(String optScreenVisibility) { this.optScreenVisibility = optScreenVisibility; }
	public String getOtpLenth() { return otpLenth; }
	public void setOtpLenth(String otpLenth) { this.otpLenth = otpLenth; }
	public String getShare_Link() { return share_Link; }
	public void setShare_Link(String share_Link) { this.share_Link = share_Link; }
	public String getShowLanguageChangePopup() { return showLanguageChangePopup; }
	public void setShowLanguageChangePopup(String showLanguageChangePopup) { this.showLanguageChangePopup = showLanguageChangePopup; }
	public String getShowStickyIcon() { return showStickyIcon; }
	public void setShowStickyIcon(String showStickyIcon) { this.showStickyIcon = showStickyIcon; }
	/**
	 * getSize returns a primitive, so unlike the String getters it never yields null.
	 */
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public String getSongOptionsSequence() { return songOptionsSequence; }
	public void setSongOptionsSequence(String songOptionsSequence) { this.songOptionsSequence = songOptionsSequence; }
	public String getSplashVersion() { return splashVersion; }
	public void setSplashVersion(String splashVersion) { this.splashVersion = splashVersion; }
	public String getSplashurl() { return splashurl; }
	public void setSplashurl(String splashurl) { this.splashurl = splashurl; }
	public String getStreamingLimit() { return streamingLimit; }
	public void setStreamingLimit(String streamingLimit) { this.streamingLimit = streamingLimit; }
	public String getSubLinkOpenAction() { return subLinkOpenAction; }
	public void setSubLinkOpenAction(String subLinkOpenAction) { this.subLinkOpenAction = subLinkOpenAction; }
	public String getSubscriptionRequiredCrbt() { return subscriptionRequiredCrbt; }
	public void setSubscriptionRequiredCrbt(String subscriptionRequiredCrbt) { this.subscriptionRequiredCrbt = subscriptionRequiredCrbt; }
	public String getSubscriptionRequiredDownload() { return subscriptionRequiredDownload; }
	public void setSubscriptionRequiredDownload(String subscriptionRequiredDownload) { this.subscriptionRequiredDownload = subscriptionRequiredDownload; }
	public String getSubscriptionRequiredFavorite() { return subscriptionRequiredFavorite; }
	public void setSubscriptionRequiredFavorite(String subscriptionRequiredFavorite) { this.subscriptionRequiredFavorite = subscriptionRequiredFavorite; }
	public String getSubscriptionRequiredOffline() { return subscriptionRequiredOffline; }
	public void setSubscriptionRequiredOffline(String subscriptionRequiredOffline) { this.subscriptionRequiredOffline = subscriptionRequiredOffline; }
	public String getSubscriptionRequiredPlayAudio() { return subscriptionRequiredPlayAudio; }
	public void setSubscriptionRequiredPlayAudio(String subscriptionRequiredPlayAudio) { this.subscriptionRequiredPlayAudio = subscriptionRequiredPlayAudio; }
	public String getSubscriptionRequiredPlayVideo() { return subscriptionRequiredPlayVideo; }
	public void setSubscriptionRequiredPlayVideo(String subscriptionRequiredPlayVideo) { this.subscriptionRequiredPlayVideo = subscriptionRequiredPlayVideo; }
	public String getSubscriptionRequiredShare() { return subscriptionRequiredShare; }
	public void setSubscriptionRequiredShare(String subscriptionRequiredShare) { this.subscriptionRequiredShare = subscriptionRequiredShare; }
	public String getSubscriptionUrl() { return subscriptionUrl; }
	public void setSubscriptionUrl(String subscriptionUrl) { this.subscriptionUrl = subscriptionUrl; }
	public String getTheameColor() { return theameColor; }
	public void setTheameColor(String theameColor) { this.theameColor = theameColor; }
	public String getUpdateMsg() { return updateMsg; }
	public void setUpdateMsg(String updateMsg) { this.updateMsg = updateMsg; }
	public String getUpdatePopupFrequency() { return updatePopupFrequency; }
	public void setUpdatePopupFrequency(String updatePopupFrequency) { this.updatePopupFrequency = updatePopupFrequency; }
	public String getUpdateRequired() { return updateRequired; }
	public void setUpdateRequired(String updateRequired) { this.updateRequired = updateRequired; }
	public String getUpdateRequiredMessage() { return updateRequiredMessage; }
	public void setUpdateRequiredMessage(String updateRequiredMessage) { this.updateRequiredMessage = updateRequiredMessage; }
	public String getUploadMuiscInOut() { return uploadMuiscInOut; }
	public void setUploadMuiscInOut(String uploadMuiscInOut) { this.uploadMuiscInOut = uploadMuiscInOut; }
	public String getUploadMusicVisibility() { return uploadMusicVisibility; }
	public void setUploadMusicVisibility(String uploadMusicVisibility) { this.uploadMusicVisibility = uploadMusicVisibility; }
	public String getUserdevid() { return userdevid; }
	public void setUserdevid(String userdevid) { this.userdevid = userdevid; }
	/**
	 * The class overrides neither equals, hashCode nor toString, so two instances holding
	 * identical values are equal only when they are the same object, and printing one shows no
	 * field values.
	 */
	public String getValues() { return values; }
	public void setValues(String values) { this.values = values; }
}
