/*
 * Records a review of two files. The original and sample paths are each stored as the second
 * element of a pair, with the result of ChunkedSha1Hasher.computeChunkedSha1ForPath for that path
 * as the first. The review result and the sample URL are kept alongside.
 */
package com.evvimex.zishuo.model;

import com.selnelio.tools.data.MutablePair;

import java.io.Serializable;

import unnamed.ChunkedSha1Hasher;

public class ReviewFile implements Serializable {
    public static final String KV_REVIEW_LOG = "review_log";

    public MutablePair<Boolean, String> reviewResult;
    public MutablePair<String, String> originFile;
    public MutablePair<String, String> sampleFile;

    public String sampleFileUrl;

    public ReviewFile() {}

    /**
     * Both hashes are computed at construction; reviewResult and sampleFileUrl stay null until
     * set.
     */
    public ReviewFile(String originFile, String sampleFile) {
        this.originFile = new MutablePair<>(ChunkedSha1Hasher.computeChunkedSha1ForPath(originFile), originFile);
        this.sampleFile = new MutablePair<>(ChunkedSha1Hasher.computeChunkedSha1ForPath(sampleFile), sampleFile);
    }
}
