/*
 * Reads the fixed-offset fields of a 32-bit ELF header through a DataReader in the given byte
 * order. It then hands out section, segment and data-range readers that read from the same source
 * and get this header. The offsets follow the 32-bit ELF layout: program header table offset at
 * 28, section header table offset at 32, and entry sizes and counts from 42.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfFile extends Elf.ElfFileBase {

    public final DataReader source;

    public ElfFile(boolean bigEndian, DataReader source) throws IOException {
        this.bigEndian = bigEndian;
        this.source = source;

        // Four bytes fit the widest field read here, an int, and the same buffer serves every
        // read.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // header fields are read at fixed offsets
        source.readShort(buffer, 16L);
        programHeaderOffset = source.readInt(buffer, 28L);
        sectionHeaderOffset = source.readInt(buffer, 32L);
        programHeaderEntrySize = source.readShort(buffer, 42L);
        programHeaderCount = source.readShort(buffer, 44L);
        sectionHeaderEntrySize = source.readShort(buffer, 46L);
        source.readShort(buffer, 48L);
        source.readShort(buffer, 50L);

    }

    @Override
    public Elf.IfdEntry getSection(int index) throws IOException {
        return new ElfSectionReader(source, this, index);
    }

    @Override
    public Elf.SegmentInfo getSegment(long offset) throws IOException {
        return new ElfSegmentReader(source, this, offset);
    }

    @Override
    public Elf.DataRange getDataRange(long offset, int length) throws IOException {
        return new ElfDataReader(source, this, offset, length);
    }
}
