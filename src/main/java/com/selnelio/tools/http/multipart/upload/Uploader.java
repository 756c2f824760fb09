package com.selnelio.tools.http.multipart.upload;

/**
 * 上传
 */
public class Uploader {
}
