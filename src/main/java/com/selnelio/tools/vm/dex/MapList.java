/*
 * Holder pairing a count with a growable list of MapItem entries.
 */
package com.selnelio.tools.vm.dex;

import java.util.ArrayList;
import java.util.List;

final class MapList {
	public int size;
	public List<MapItem> map_item = new ArrayList<MapItem>();
}
