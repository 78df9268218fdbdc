// Example of the library, end to end on the stand-in in stubs/: it does the host's part (the Context)
// and no more. Arguments: the stand-in's database file, then one or more stable IDs.
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraConfigLoader;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraConstants;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraMappingServices;
import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraTypesServices;

import matrix.db.Context;
import matrix.util.StringList;

public class MappedObjects {
	public static void main(String[] args) throws Exception {
		Context context = new Context(args[0]);
		StringList stableIds = new StringList();
		// Everything after the database file is a stable ID; an empty list gives a null map from
		// the lookup.
		stableIds.addAll(Arrays.asList(args).subList(1, args.length));

		String mappingContext = XPGAdaptorInfraConfigLoader.getInstance().getProperty(XPGAdaptorInfraConstants.KEY_MAPPING_CONTEXT);
		HashMap<String, String> physicalIds = XPGAdaptorInfraMappingServices.GetV6PhysicalIDFromUniqueIDList(mappingContext, context, stableIds);
		HashMap<String, String> types = XPGAdaptorInfraTypesServices.GetPhysicalAndType(context, new ArrayList<>(physicalIds.values()));
		// Walking the arguments keeps their order; unmapped IDs are skipped, and a physical ID of
		// unknown type prints null.
		for (String stableId : stableIds) {
			String physicalId = physicalIds.get(stableId);
			if (physicalId != null)
				System.out.println(stableId + " " + physicalId + " " + types.get(physicalId));
		}
	}
}
