package com.ds.enovia.XPG.AdaptorInfra.Util;

import com.dassault_systemes.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.dassault_systemes.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.matrixone.vplm.m1mapping.MappingManager;
import com.matrixone.vplm.m1mapping.Mapping_VPLM_CLASS;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.HashMap;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;

public class XPGAdaptorInfraMappingServices {	
	
	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraMappingServices.class);	

	
	/**
	 * Returns null for an empty uidList. Otherwise it maps each input stable ID to the physical ID
	 * found in the mapping table. IDs with no match are left out.
	 */
	public static HashMap<String,String> GetV6PhysicalIDFromUniqueIDList(String M1ContextName, 
			Context ctx,
			StringList uidList)
	{
		logger.debug("GetMappingTablePhysicalIDsAndTypes");
		StringList selectAutres = null;
		HashMap<String,String> foundIDMapping = new HashMap<String,String>();
		HashMap<String,String> sourceIDToIDList = new HashMap<String,String>();

		if (uidList==null || uidList.size()<=0)
			return null;

		if (M1ContextName==null || M1ContextName.length()<=0)
		{
			// An empty context name defaults to COEXISTENCE. From here on M1ContextName is never
			// null.
			M1ContextName ="COEXISTENCE";
		}
		logger.debug("MappingTableContex [" + M1ContextName+"]");

		String whereclause = null;
		for (int i = 0; i < uidList.size(); i++) {
			// Each stable ID is encoded the same way as the stored V_SourceIdentifier. The reverse
			// map turns query hits back into the caller's IDs.
			String code=EncodeStableIdLikeSourceIdentifier((String)uidList.get(i));
			sourceIDToIDList.put(code,(String)uidList.get(i));
			if (i == 0) {
				// IDs are concatenated into the where clause without escaping. A quote inside an
				// ID changes the query.
				whereclause = "attribute[CATMpgReference.V_SourceIdentifier]  ==  '"+code+"'";
			} else {
				whereclause = whereclause+ " OR attribute[CATMpgReference.V_SourceIdentifier]  ==  '"+code+"'";
			}
		}
		if (M1ContextName != null) {
			// There are no parentheses, so AND binds only to the last OR term. The context filter
			// applies to that ID alone, and the hits are checked against the context as they are read.
			whereclause=whereclause + " AND attribute[CATMpgReference.V_ContextName]=='"+M1ContextName+"'";
		}

		selectAutres=new StringList();
		// read V6 ID, name, type, representation and Version
		selectAutres.add("id");
		selectAutres.add("physicalid");
		selectAutres.add("name");
		selectAutres.add("attribute[CATMpgReference.V_Master]");
		selectAutres.add("attribute[CATMpgReference.V_TargetIdentifier]");
		selectAutres.add("attribute[CATMpgReference.V_SourceIdentifier]");
		selectAutres.add("attribute[CATMpgReference.V_ContextName]");

		if (ctx==null)
		{
			logger.error("M1 context is null. Query Impossible");
		}
		// Results are read in pages of 1000.
		QueryIterator m1QueryIterator = FetchQueryWithWhereClause(ctx,GetM1TypeName(ctx,"CATMpgReference"),whereclause,selectAutres,(short)1000);

		try {
			if (m1QueryIterator!=null)
			{
				while(m1QueryIterator.hasNext()) 
				{
					BusinessObjectWithSelect v6Bo = (BusinessObjectWithSelect) m1QueryIterator.next();
					{
						if (!M1ContextName.equals(v6Bo.getSelectData("attribute[CATMpgReference.V_ContextName]")))
							continue;
						String strTargetId;
						{
							strTargetId=v6Bo.getSelectData("attribute[CATMpgReference.V_TargetIdentifier]");
							if (strTargetId == null || strTargetId.length() <= 6)
								continue;
							// The first 6 characters of the target identifier are dropped before
							// hex decoding.
							strTargetId=strTargetId.substring(6);	   
						}
						String physicalId =fromTargetIDToPhysical(strTargetId);
						if (physicalId==null)
							continue;

						// Duplicate source hits overwrite each other, and the last one wins.
						foundIDMapping.put(sourceIDToIDList.get(v6Bo.getSelectData("attribute[CATMpgReference.V_SourceIdentifier]")),physicalId);	
					}
				}
			}
			if(m1QueryIterator!=null){
				// The iterator is only closed on the normal path. If an exception is thrown it
				// stays open.
				m1QueryIterator.close();
				m1QueryIterator=null;
			}
		} catch (Exception e) {
			logger.error("MatrixException: QueryIterator next issue");
			e.printStackTrace();
		}
		return foundIDMapping;
	}
	private static QueryIterator FetchQueryWithWhereClause(Context context, String sType, String sWhere, StringList selectStatements,short pagesSize)
	{
		QueryIterator QCSQ_ret = null;
		Query query = new Query();
		try {
			query.open(context);
			query.setExpandType(true);
			// The search is limited to the "vplm" vault.
			query.setVaultPattern("vplm" );
			query.setBusinessObjectType(sType); 
			query.setWhereExpression(sWhere);
			QCSstartReadTransaction(context);

			QCSQ_ret = query.getIterator(context,selectStatements,pagesSize );
			// The query is closed right after the iterator is taken. The iterator must stay usable
			// after that.
			query.close(context);

		}
		catch(MatrixException ex) {
			logger.error("MatrixException: QueryIterator next issue");
			ex.printStackTrace();
			QCSQ_ret = null;
		}
		return QCSQ_ret;
	}
	
	/**
	 * Makes sure a read transaction is active. 0 means committed, so a new one is started. 1 means
	 * started, so it is reused. Any other state is resumed and then restarted.
	 */
	private static void QCSstartReadTransaction(matrix.db.Context ctx) throws MatrixException{

		// transaction type 3: aborting
		if (3 == ctx.getTransactionType()){
			logger.error("transaction aborting");
		}

		// transaction type 0: committed, 1: started
		if (0 == ctx.getTransactionType()) {
			ctx.start(false);
		}
		else 
			if (1 != ctx.getTransactionType()) {
				ctx.resume();
				ctx.start(false);
			}
			if(ctx.isTransactionActive()== false){
				logger.error("startReadTransaction TRANSACTION NOT ACTIVE !!!!!!!!!");
			}
	}  

	/**
	 * Layout is "PRO", then a 4-byte big-endian length, the stable ID bytes, a 4-byte length,
	 * then "XPDMXML". The whole thing is read as a signed big integer and printed in uppercase
	 * hex. Example: "AB" gives 3+4+2+4+7 = 20 bytes. parseSourceIdentifier reverses this.
	 */
	private static String EncodeStableIdLikeSourceIdentifier(String stableID) {
		String StringCATDCIMpgTypeProviderCode="PRO";
		byte[] stringStableIdBuff=stableID.getBytes();
		int long_val=stringStableIdBuff.length;
		String stringProviderName="XPDMXML";
		int prov_long=stringProviderName.length();
		// The 8 extra bytes hold the two 4-byte length fields. long_val counts the ID's bytes.
		int buffer_long=StringCATDCIMpgTypeProviderCode.length()+long_val+prov_long+8;
		byte[] buffer=new byte[buffer_long];

		byte[] stringTypeProvBuff=StringCATDCIMpgTypeProviderCode.getBytes();
		for(int i=0;i<stringTypeProvBuff.length;i++)
		{
			buffer[i]=stringTypeProvBuff[i];
		}

		int offset=StringCATDCIMpgTypeProviderCode.length();
		byte[] longValbuf=intToByteArray(long_val);
		for (int i=0;i<longValbuf.length;i++)
		{
			buffer[i+offset]=longValbuf[i];
		}

		offset=offset+longValbuf.length;
		for(int i=0;i<stringStableIdBuff.length;i++)
		{
			buffer[i+offset]=stringStableIdBuff[i];
		}

		offset=offset+stringStableIdBuff.length;
		byte[] longValbuf2=intToByteArray(prov_long);
		for (int i=0;i<longValbuf2.length;i++)
		{
			buffer[i+offset]=longValbuf2[i];
		}

		offset=offset+longValbuf2.length;
		byte[] stringProviderNameBuff=stringProviderName.getBytes();
		for(int i=0;i<stringProviderNameBuff.length;i++)
		{
			buffer[i+offset]=stringProviderNameBuff[i];
		}
		BigInteger nbi = new BigInteger(buffer);    	
		return nbi.toString(16).toUpperCase();
	}
	
	/**
	 * Walks the binary target ID field by field and returns the physical ID of the last
	 * repository. It returns null if there are no repositories.
	 */
	public static String fromTargetIDToPhysical( String psTargetID )
	{

		logger.debug("fromTargetIDToPhysical["+psTargetID+"]");

		int offset = 0;

		// uSourceID is the sequence of bytes we are working with
		byte[] uSourceID = StringToSeq(psTargetID);

		
		// 'T'
		readChar(offset, uSourceID);   offset+=1;

		// Major Id
		readChar(offset, uSourceID);   offset+=1;

		// Minor Id
		readInt(offset, uSourceID);   offset+=4;

		// '1'
		readChar(offset, uSourceID);  offset+=1;

		// N - nb of repository - should be one 
		int nbRepository = readULong(offset, uSourceID);   offset+=5;

		String strPhysicalID = null;


		for( int kk = 0; kk < nbRepository; kk++ )
		{
			// length of Repository Name
			int repositoryNameLength = readInt(offset, uSourceID);   offset+=4;

			// Repository Name
			String repositoryName = readString(offset, repositoryNameLength, uSourceID);
			offset+=repositoryNameLength;
			logger.debug("fromTargetIDToPhysical repo ="+repositoryName );
			// N - depth
			int depth = readULong( offset, uSourceID); offset+=1;
			logger.debug("fromTargetIDToPhysical depth ="+depth );


			// length of customer
			int customerLength = readInt(offset, uSourceID);  offset+=4;

			// Customer Name
			String strCustomer = readString(offset, customerLength, uSourceID);  offset+=customerLength;
			logger.debug("fromTargetIDToPhysical custo ="+strCustomer );

			 // length of domain
			int domainLength = readInt(offset, uSourceID);   offset+=4;

			// Domain Name
			String strDomain = readString(offset, domainLength, uSourceID);   offset+=domainLength;
			logger.debug("fromTargetIDToPhysical domain ="+strDomain );

			// length of name
			int nameLength = readInt(offset, uSourceID);    offset+=4;

			// Name 
			String strName = readString(offset, nameLength, uSourceID);   offset+=nameLength;
			logger.debug("fromTargetIDToPhysical name ="+strName );

			// Classification is present only at depth 4
			if( depth == 4 )
			{
				// Classification
				char chClassification = readChar(offset, uSourceID);     offset += 1;
				logger.debug("fromTargetIDToPhysical Classification ="+chClassification );
			}

			// Kind of Phys ID 
			char chKindOfPhysId = readChar(offset, uSourceID);   offset+=1;
			logger.debug("fromTargetIDToPhysical formatPhys ="+chKindOfPhysId );

			// physical id itself
			strPhysicalID = readCATPLMID_Any( chKindOfPhysId, offset, uSourceID );   offset+=16;

			logger.debug("fromTargetIDToPhysical physId ="+strPhysicalID );
		}
		return strPhysicalID;
	}
	/**
	 * Writes big-endian: the highest byte goes first. For example, 2 becomes {0,0,0,2}.
	 */
	private static byte[] intToByteArray(int input)
	{
		byte[] buffer=new byte[4];
		for (int i=0;i<buffer.length;i++){
			int offset=(buffer.length-1-i)*8;
			buffer[i]=(byte)((input>>>offset)&0xFF);
		}
		return buffer;
	}
	private static String readCATPLMID_Any ( char chKindOfID, int offset, byte[] reference)
	{
		String strPhysicalID = null;

		// depending on the Kind of Physical ID ...
		switch ( chKindOfID )
		{
		// read a basic physical id (128 bits)
		case 0x01:
			{

				int sizellID = 16;
				byte[] llID = new byte[sizellID];
				int innerIdx = 0;
				for ( int i = offset; i < (offset + sizellID); i++ )
					llID[innerIdx++] = reference[i];
				// build a string representation of it in order to display it as a hex. number
				strPhysicalID = seqToString(llID).toUpperCase();

				break;
			}
		default:
			break;
		}
		return strPhysicalID;
	}
	private static String seqToString(byte[] target)
	{
		StringBuffer buf = new StringBuffer();
		for (int i=0; i<target.length; i++)
		{
			// Adding 256 makes negative bytes positive. A byte of 0x05 gives "105", and the last
			// two digits "05" are kept.
			String temp = Integer.toHexString(256 + target[i]);
			if (temp.length() == 1)
				temp = "0" + temp;

			if (temp.length() == 3)
				buf.append(temp.substring(1,3));
			else
				buf.append(temp);
			}
			return buf.toString();
		 }

	private static byte[] StringToSeq(String source)
	{
		if ((source == null) || (source.length() == 0))
			return null;

		// BigInteger.toByteArray can add a leading 0x00 sign byte or drop leading zero bytes. Both
		// shift every offset.
		return new BigInteger(source, 16).toByteArray();
	}

	private static String readString(int offset, int nbByte, byte[] reference)
	{
		String res = "";
		if( reference.length >= (offset + nbByte) )
			res = arr2String(reference, offset, nbByte);
			return res;
		 } 
	private static char readChar(int offset, byte[] reference)
	{
		char res = (char) 0;
		if( reference.length > offset )
			res = (char) reference[offset];
			return res;
		}
	private static int readInt(int offset, byte[] reference)
	{
		int res = 0;
		if( reference.length >= (offset + 4) )
			res = arr2int(reference, offset);
			return res;
		}
	/**
	 * The first byte is a flag. If bit 0x80 is set, its low 7 bits are the value. Otherwise bits
	 * 0x08 to 0x40 choose which of the next 4 bytes fill the little-endian result.
	 */
	private static int readULong(int offset, byte[] reference)
	{
		int res = 0;
		if( reference.length >= (offset + 5) )
		{
			byte onebyte = reference[offset];
			byte[] fourBytes = new byte[4];
			if( (onebyte & 0x80) != 0 ) {
				fourBytes[0] =  (byte) (onebyte & 0x7f);
			} else {
				if( (onebyte & 0x08) != 0 )
					fourBytes[0] = reference[offset+1];
				if( (onebyte & 0x10) != 0 )
					fourBytes[1] = reference[offset+2];
				if( (onebyte & 0x20) != 0 )
					fourBytes[2] = reference[offset+3];
				if( (onebyte & 0x40) != 0 )
					fourBytes[3] = reference[offset+4];
				}
			res = arr2int(fourBytes,0);
			}
			return res;
		}

	/**
	 * Reads 4 bytes at offset as a little-endian int.
	 */
	private static int arr2int(byte[] fourBytesArray, int offset){
		int nbByte=4;
		byte[] buf=new byte[nbByte];
		for (int i=offset;i<(offset+nbByte);i++)
			buf[i-offset]=fourBytesArray[i];


		int returnInt = 0;
		int j = 0;
		for (int shifter = 0; shifter < 32; shifter += 8) {
			returnInt |= (buf[j] & 0xFF) << shifter;
			j++;
		}
		return returnInt;
	}

	private static String arr2String(byte[] streamArray, int offset, int nbByte){

		byte[] buf=new byte[nbByte];
		for (int i=offset;i<(offset+nbByte);i++)
			buf[i-offset]=streamArray[i];

		String returnString =null;
		try {
			// ISO-8859-1 maps each byte to one char, so the length is kept.
			returnString = new String(buf,"8859_1");
			
		} catch (Throwable e) {
			e.printStackTrace();
		} 
		return returnString;
	}

	public static String parseSourceIdentifier( String sourceIdentifier )
	{
	   return parseSourceIdentifier( "XPDMXML", sourceIdentifier );
	}

	/**
	 * Returns the stable ID only when the prefix is "PRO", the provider name matches
	 * sTypeProvider, and the ID is pure ASCII. Otherwise it returns null.
	 */
	public static String parseSourceIdentifier( String sTypeProvider,String sourceIdentifier ) {
		String stableID=null;  // Returned value shall be NULL by default

		logger.debug( "parseSourceIdentifier" );

		logger.debug( "Input Source Identifier ["+sourceIdentifier+"]" );

        byte[] sourceIDArr = StringToSeq( sourceIdentifier );

		logger.debug("String to SEQ res["+sourceIDArr+"]");

		if( null == sourceIDArr ) {
			logger.error( "Invalid source identifier" );
			return stableID;
		}

		try {
			//get CATDCIMpgTypeProviderIdentifier
			{
				logger.trace("Retrieve the CATDCIMpgTypeProviderIdentifier");
				String stringTypeProv = new String( sourceIDArr, 0, 3, "ASCII");
				if( stringTypeProv.equals( "PRO" ) ) {
					logger.debug("CATDCIMpgTypeProviderIdentifier = "+stringTypeProv );
					//Buffer 1 = Stable ID length
					byte StableIdLengthBuf[] = {sourceIDArr[0+3],sourceIDArr[1+3],sourceIDArr[2+3],sourceIDArr[3+3]};
					// The bytes are reversed and then read little-endian by arr2int, so the stored
					// length is decoded as big-endian, as the encoder writes it.
					byte reversedStableIdLengthBuf[] = { StableIdLengthBuf[3],StableIdLengthBuf[2],StableIdLengthBuf[1],StableIdLengthBuf[0]};
					int stableIDLength = arr2int(reversedStableIdLengthBuf,0);

					//Buffer 2 = CATDCIMpgProviderIdentifier
					byte StableIDBuf[] = Arrays.copyOfRange( sourceIDArr,
																									 0 + 3 + 4,
																									 0 + 3 + 4 + stableIDLength );

					//Buffer 3 = provider name size
					int PName_offset=0+3+4+stableIDLength;
					byte ProviderNameSizeBuff[] = Arrays.copyOfRange( sourceIDArr, PName_offset, PName_offset+4 );
					byte[] reversedProviderNameSizeBuff = {ProviderNameSizeBuff[3],ProviderNameSizeBuff[2],ProviderNameSizeBuff[1],ProviderNameSizeBuff[0]};
					int ProviderNameSize =arr2int(reversedProviderNameSizeBuff,0);
					logger.debug("Provider name size "+ProviderNameSize );

					//Buffer 4 = provider name
					byte ProviderNameBuf[] = Arrays.copyOfRange(sourceIDArr,PName_offset+4,PName_offset +4 +ProviderNameSize);
					String ProviderName = new String( ProviderNameBuf, 0, ProviderNameBuf.length, "ASCII" );
					logger.debug("Provider name "+ProviderName );

					if(ProviderName.equals( sTypeProvider )){
						logger.debug("An XPDMXML stable Id is treated");

						stableID=new String(StableIDBuf, 0, StableIDBuf.length, "ASCII");
						logger.debug("Stable ID "+stableID );
						if ( !isPureAscii( stableID ) ) {
							logger.error("The StableID isn't ASCII ==> Unsupported value");
							stableID = null;
						}
					}else{
						logger.debug("Unsupported provider stableId to decode "+ProviderName );
					}
				}else{
					logger.debug("Not treated CATDCIMpgTypeProviderIdentifier "+stringTypeProv);
				}
			}
		} catch (UnsupportedEncodingException e) {
			logger.debug("UnsupportedEncodingException Wrong SourceIdentifier format");
		}
		logger.debug( "parseSourceIdentifier" );
		return stableID;
	}

	/**
	 * This CharsetEncoder is shared and not thread-safe, so isPureAscii calls take turns.
	 */
	static CharsetEncoder asciiEncoder =  Charset.forName("US-ASCII") .newEncoder();

	/**
	 * Determine whether a string contains only ASCII characters.
	 * 
	 * @param s
	 *            the string to check
	 * @return true if s is pure ascii, false else
	 */
	private static synchronized boolean isPureAscii(String s) {
	  return asciiEncoder.canEncode(s);
	}

	
	/**
	 * Retourne le nom d'un type M1 mappé par un type VPLM.
	 * 
	 * @param context Contexte d'database
	 * @param sVPLMType Type VPLM
	 * @return nom du type M1
	 */
	private static String  GetM1TypeName(Context context, String sVPLMType)
	{  
		IVPLMCoreDictionary dico = null;
		Mapping_VPLM_CLASS mapper = null;
		
		logger.debug("GetM1AttributeName input:VPLMType ["+ sVPLMType +"] ");

		// Dictionnaire
		dico  = VPLMCoreDictionaryFactory.createInstance().getDictionary();

		// Mapper global
		MappingManager mappingManager = MappingManager.getMappingManager( dico );
		mapper = (Mapping_VPLM_CLASS) mappingManager.getEntityMapping( context, dico.getType( context, sVPLMType ));

		// Throws if the VPLM type has no mapping in the dictionary.
		return mapper.getM1Type( context ).getName();

	}
}
