package com.selnelio.tools.file;

import com.selnelio.tools.SystemKits;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Paths are relative to getRoot(); any stream returned must be closed by the caller.
 */
public interface Workspace {
    File getRoot();

    /**
     * 获取 DCIM 目录
     */
    default File getDCIM(String dirName) {
        // Does not depend on getRoot(); resolved by SystemKits.
        return SystemKits.getDCIM(dirName);
    }

    /**
     * 获取主目录中文件大小
     *
     * @param relativePath 需要获取文件大小的目录
     * @return 文件夹大小
     */
    long getFileSize(String relativePath);

    /**
     * 以当前时间戳为文件名生成一个文件
     *
     * @param dirPath 相对路径
     * @param suffix  后缀
     * @return 返回一个文件路径
     */
    File generateFileByTimestamp(String dirPath, String suffix);

    /* 获取对应的工作区域的文件 */
    File getFile(String relativePath);

    /**
     * Resolves name inside the relative directory dir.
     */
    File getFile(String dir, String name);

    /**
     * 获取一个读文件流，自行处理关闭流事件
     *
     * @param relativePath 文件路径
     * @return 成功返回读文件流
     * @throws IOException 若文件无法打开，抛出IO异常
     */
    InputStream openInputFile(String relativePath) throws IOException;

    /**
     * 打开一个写文件流操作工作区指定路径下的文件，注意需要自行处理关闭流事件
     *
     * @param relativePath 文件路径
     * @return 成功返回写文件流
     * @throws IOException 若文件无法打开，抛出IO异常
     */
    OutputStream openWriteFile(String relativePath) throws IOException;

    /**
     * 读取Asset文件夹下文件，自行处理关闭流事件
     *
     * @param assetPath 文件名
     * @return 返回读取的文件输入流
     * @throws IOException 抛出读取异常
     */
    InputStream openAsset(String assetPath) throws IOException;

    /**
     * 清理该工作目录缓存文件
     *
     * @param relativePath 指定删除的缓存文件夹
     * @return 清理的大小
     */
    long clean(String relativePath);
}
