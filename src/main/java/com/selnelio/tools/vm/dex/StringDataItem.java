/*
 * Holder for a growable byte list in utf16_size plus one data byte.
 */
package com.selnelio.tools.vm.dex;

import java.util.ArrayList;
import java.util.List;

final class StringDataItem {
    public List<Byte> utf16_size = new ArrayList<Byte>();
    public byte data;
}
