/*
 * Plain mutable holder for a header record: an 8-byte magic array, a 20-byte siganature array, and
 * int fields that pair a size or count with an offset for each section. Nothing here reads or
 * writes raw bytes; callers fill the public fields directly. toString prints one field per line.
 * Sizes and counts print as decimal ints. The two arrays go through ByteUtils.bytesToHexString,
 * and every field ending in _off is passed through ByteUtils.int2Byte first.
 */
package com.selnelio.tools.vm.dex;

final class HeaderType {
    public byte[] magic = new byte[8];
    public int checksum;
    public byte[] siganature = new byte[20];
    public int file_size;
    public int header_size;
    public int endian_tag;
    public int link_size;
    public int link_off;
    public int map_off;
    public int string_ids_size;
    public int string_ids_off;
    public int type_ids_size;
    public int type_ids_off;
    public int proto_ids_size;
    public int proto_ids_off;
    public int field_ids_size;
    public int field_ids_off;
    public int method_ids_size;
    public int method_ids_off;
    public int class_defs_size;
    public int class_defs_off;
    public int data_size;
    public int data_off;

    @Override
    public String toString() {
        // checksum and endian_tag print as signed decimal ints, so a value with the top bit set
        // shows as negative; the last line has no trailing newline.
        return "magic:" + ByteUtils.bytesToHexString(magic) + "\n" +
                "checksum:" + checksum + "\n" +
                "siganature:" + ByteUtils.bytesToHexString(siganature) + "\n" +
                "file_size:" + file_size + "\n" +
                "header_size:" + header_size + "\n" +
                "endian_tag:" + endian_tag + "\n" +
                "link_size:" + link_size + "\n" +
                "link_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(link_off)) + "\n" +
                "map_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(map_off)) + "\n" +
                "string_ids_size:" + string_ids_size + "\n" +
                "string_ids_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(string_ids_off)) + "\n" +
                "type_ids_size:" + type_ids_size + "\n" +
                "type_ids_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(type_ids_off)) + "\n" +
                "proto_ids_size:" + proto_ids_size + "\n" +
                "proto_ids_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(proto_ids_off)) + "\n" +
                "field_ids_size:" + field_ids_size + "\n" +
                "field_ids_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(field_ids_off)) + "\n" +
                "method_ids_size:" + method_ids_size + "\n" +
                "method_ids_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(method_ids_off)) + "\n" +
                "class_defs_size:" + class_defs_size + "\n" +
                "class_defs_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(class_defs_off)) + "\n" +
                "data_size:" + data_size + "\n" +
                "data_off:" + ByteUtils.bytesToHexString(ByteUtils.int2Byte(data_off));
    }
}
