/*
 * Loads the adaptor's configuration properties and serves them by key. getInstance builds the
 * instance and calls init, which first asks getConfigPathInODTMode for a test-run file path. When
 * that yields null or empty, init falls back to the /XPG/XPGAdapterConfig.properties classpath
 * resource. While ADL_ODT_TMP is set, every getInstance call reloads the file, so test runs can
 * switch configuration between calls.
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;

public final class XPGAdaptorInfraConfigLoader { 

	// Singleton class to load the adaptor configuration file

	private static XPGAdaptorInfraConfigLoader sXPGAdaptorConfigLoader = null;
	
	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraConfigLoader.class);
	/**
	 * Stays null until init reaches the load step; getProperty treats null as having no keys.
	 */
	private Properties mAdaptorConfigProperties = null;
	
	private XPGAdaptorInfraConfigLoader() {
		
	}
	
	// Initialize the member variables mAdaptorConfigProperties - config Properties file
	private void init() throws Exception {
		InputStream lInputStream = null;
		URL url = null;
		
		//Chaining ODT
		String lXPGAdapterConfigPath = getConfigPathInODTMode();
		 // Null means not in ODT mode and empty means the ODT file is absent; both cases use the
		 // classpath copy.
		 if(null ==lXPGAdapterConfigPath||"".equalsIgnoreCase(lXPGAdapterConfigPath)) {		
		     url = XPGAdaptorInfraConfigLoader.class.getResource("/XPG/XPGAdapterConfig.properties");
		     if(null == url){
					throw new Exception("XPGAdapterConfig.properties file is not present in the PATH");
				  }
			 // The classpath resource is read through its URL, so it may be an entry inside a jar.
			 lXPGAdapterConfigPath =  url.getPath();
		 }
		 logger.debug("lXPGAdapterConfigPath: " + lXPGAdapterConfigPath);
		 
		 if(lXPGAdapterConfigPath == null)
		 {
			 throw new Exception("XPGAdapterConfig.properties file is not present in the PATH");
		 }
		File lConfigFile=new File(lXPGAdapterConfigPath);
		// If load throws, the stream is still closed, and mAdaptorConfigProperties is left as an
		// empty Properties object.
		lInputStream = (url != null) ? url.openStream() : new FileInputStream(lConfigFile);
		
		mAdaptorConfigProperties = new Properties();
		try {
			mAdaptorConfigProperties.load(lInputStream);
		} finally {
			lInputStream.close();
		}
	}
	
	
	/**
     * Computes current xPDM Config properties file path in order to support ODT/Chaining
     * @return String
     * @throws IOException
     */
    @SuppressWarnings("deprecation")
	private String getConfigPathInODTMode() throws IOException
    {
        String returnValue = null;
        String lsLogName = null;

        String lsOdtTmpPath_Key = "ADL_ODT_TMP";
        String lsOdtTmpPath = System.getenv(lsOdtTmpPath_Key);

        if (null != lsOdtTmpPath && !"".equalsIgnoreCase(lsOdtTmpPath))
        {
            String lsSubTest = System.getenv("ODT_XPG_SUB_TEST_NAME");
            if (lsSubTest == null)
            {
                lsSubTest = "";
            }
            String lsOdtEnv = "";
			
            // The first line of currentODT.txt in the temp folder names the log directory; when
            // that file is missing, ODT_LOG_NAME supplies it.
            File lCurrentODTFile = new File(lsOdtTmpPath + File.separator + "currentODT.txt");
            if (lCurrentODTFile.exists())
            {
                try (BufferedReader MyReader = new BufferedReader(new FileReader(lCurrentODTFile)))
                {
                    lsLogName = MyReader.readLine();
                }
            }
            else
            {
                lsLogName = System.getenv("ODT_LOG_NAME");
            }
            lsOdtEnv = System.getenv("ADL_ODT_IN");
            // Example: ADL_ODT_IN=/in, log name run1 and no sub test give
            // /in/run1//XPGAdapterConfig.properties on Unix, because the empty sub test still adds
            // a separator.
            returnValue = lsOdtEnv + File.separator + lsLogName + File.separator + lsSubTest
            + File.separator + "XPGAdapterConfig.properties";

            // A missing file yields empty rather than null, and init treats both alike by falling
            // back to the classpath.
            if (!new File(returnValue).exists())
            {
                returnValue = "";
            }
        }
        return returnValue;
    }
	
	public static synchronized XPGAdaptorInfraConfigLoader getInstance() throws Exception {
		//Chaining ODT
		if(sXPGAdaptorConfigLoader == null || (System.getenv("ADL_ODT_TMP")!=null)) {
			// The instance is stored before init runs, so it stays stored if init throws. Later
			// calls outside ODT mode return it unloaded, and getProperty then answers empty
			// strings.
			sXPGAdaptorConfigLoader = new XPGAdaptorInfraConfigLoader();
			sXPGAdaptorConfigLoader.init();
		}
		return sXPGAdaptorConfigLoader;
	}
	
	/**
	 * Returns an empty string, never null, both for an absent key and for unloaded properties.
	 */
	public String getProperty(String pName) throws Exception {
		String value = "";
		if(mAdaptorConfigProperties != null) {
			String str = mAdaptorConfigProperties.getProperty(pName);
			if(null !=str){
				value=str;
			}
		}
		return value;
	}
    /**
     * Returns the held Properties reference itself, or null when init never reached the load step.
     */
    public Properties getProperties() throws Exception {
        return mAdaptorConfigProperties;
    }
}
