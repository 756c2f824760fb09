package com.evvimex.zishuo.persist.repository;

import com.selnelio.tools.data.Cancelable;

import third.repository.common.UploadListener;

/**
 * Joins the repository UploadListener with Cancelable. Since the body is empty, the cancel methods
 * come from the parent.
 */
public class IUploadListener extends UploadListener implements Cancelable {

}
