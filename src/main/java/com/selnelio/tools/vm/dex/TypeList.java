/*
 * Holder pairing a count with a growable list of short type indexes.
 */
package com.selnelio.tools.vm.dex;

import java.util.ArrayList;
import java.util.List;

final class TypeList {
    public int size;
    public List<Short> type_idx =new ArrayList<Short>();
}
