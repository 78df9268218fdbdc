package com.ds.enovia.XPG.AdaptorInfra.Util;

public class XPGAdaptorInfraConstants {
	public static final String SourceObjectsIdentifiers 						= "SourceObjectsIdentifiers";
	public static final String Description												= "Description";
	public static final String DECLARED_TARGET_XPDM_SITE_IDS = "xPDMSiteIDs";
	
	public static final String TARGET_SITE_IDS = "TargetSiteIds";

	public static final String RESULT_CODE_CHECK_BEFORE_SENDING_XPDM_REQUEST = "resultCheckCode";
	public static final String RESULT_MESSAGE_CHECK_BEFORE_SENDING_XPDM_REQUEST="resultCheckMessage";


	/**
	 * This has the same value as TARGET_SITE_IDS, so either constant reads the same key.
	 */
	public static final String TARGET_SITE_ID="TargetSiteIds";
	public static final String SOURCE_SITE_ID="SourceSiteId";
	public static final String EVENT_ID="EventId";
	public static final String ExternalIDs = "ExternalIDs";
	public static final String XIDs = "XIDs";

	// Separator used when Source Objects Identifiers are collected from Output coming from the model counterpart
	// A unique Source Object which Object Identifer contains this separator could furnish an incorrect list
	// of Source Object Identifiers
	public static final String OBJECT_IDS_SEPARATOR 		= "XPGIDSEPARATOR";
	/**
	 * Key under which the mapping context name is passed.
	 */
	public static final String KEY_MAPPING_CONTEXT  = "MappingContext";

}
