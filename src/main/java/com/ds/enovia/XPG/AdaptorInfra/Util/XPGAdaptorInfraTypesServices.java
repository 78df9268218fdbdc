/*
 * Maps each input ID to its physical ID and type, keyed by physical ID. Business objects are
 * queried first. Inputs whose select data lacks either value are retried as relationships, and
 * anything unresolved in both passes is left out of the map.
 */
package com.ds.enovia.XPG.AdaptorInfra.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.Logger;

public class XPGAdaptorInfraTypesServices {
	
	private static Logger logger = LoggerUtil.getAdaptorInfraServerLogger(XPGAdaptorInfraTypesServices.class);	

	public static HashMap<String, String> GetPhysicalAndType(Context context, List<String> inputList) throws MatrixException
	{
		HashMap<String, String> PhysicalAndTypeMap = new  HashMap<String, String>();
		List<String> BRIDArray = new ArrayList<String>();

		// The array form is what the select API takes, and its order is reused below to pair
		// results with inputs.
		String[] strInputArray = new String[inputList.size()];
		inputList.toArray(strInputArray);

		StringList strListData = new StringList();

		strListData.addElement("physicalid");
		strListData.addElement("type");

		// try the search from narrowed list
		BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, strInputArray, strListData);
		if (boList.isEmpty() == false) {
			for (int cnt = 0; cnt < boList.size(); cnt++) {
			   BusinessObjectWithSelect bows = (BusinessObjectWithSelect) boList.get(cnt);
			   String physical = bows.getSelectData("physicalid");
			   String type = bows.getSelectData("type");

			   logger.debug("getPLMIdsFromPhysical BO PLMId[" + cnt + "] type[" + type + "] physical[" + physical + "]");

			   // Keying by physical ID means two inputs resolving to the same object leave a
			   // single entry.
			   if ((type != null) && (physical != null) && (type.length() > 0) && (physical.length() > 0))
				  PhysicalAndTypeMap.put(physical, type);
			   else {
				  // cnt indexes the input array here, so this pairing assumes boList holds one
				  // entry per input, in input order.
				  BRIDArray.add(strInputArray[cnt]);
			   }
			   bows.close(context);
			}
		 }

		 String[] strBridArray = new String[BRIDArray.size()];
		 BRIDArray.toArray(strBridArray);
		 // Ids not resolved as business objects are looked up as relationships
		 RelationshipWithSelectList relList = Relationship.getSelectRelationshipData(context, strBridArray,strListData);
		 if (relList.isEmpty() == false) {

			for (int cnt = 0; cnt < relList.size(); cnt++) {

			   RelationshipWithSelect rws = (RelationshipWithSelect) relList.get(cnt);
			   String physical = rws.getSelectData("physicalid");
			   String type = rws.getSelectData("type");

			   logger.debug("getPLMIdsFromPhysical BO PLMId[" + cnt + "] type[" + type + "] physical[" + physical + "]");

			   // Relationships failing the same non-empty check are only logged, so their IDs are
			   // absent from the result.
			   if ((type != null) && (physical != null) && (type.length() > 0) && (physical.length() > 0))
				  PhysicalAndTypeMap.put(physical, type);
			   else {
				  logger.debug("Physical not in DB anymore");
					}
				rws.close(context);
			 }
			}

		 return PhysicalAndTypeMap;
		}
}
