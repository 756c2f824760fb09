/*
 * Keeps the local user session in one process-wide NativeUser: user record, login flag and type,
 * install id and two config objects. It is saved with Java serialization to a private file named
 * by saveName. getInstance creates the singleton lazily, and read loads the file and, on request,
 * makes the result the singleton. The setters and clear write back through store. store always
 * writes getInstance() rather than this, so only the singleton's state reaches disk.
 */
package com.evvimex.zishuo.model;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.annotation.QVMProtect;
import com.evvimex.zishuo.CoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;

import com.selnelio.tools.SystemKits;
import unnamed.Logger2;

public final class NativeUser implements Serializable {

	/**
	 * Changing this value makes the saved file fail to deserialize; read catches that and falls
	 * back to the current singleton.
	 */
	public static final long serialVersionUID = 7758838226089084327L;

	public static final transient Logger2 logcat = new Logger2(NativeUser.class.getSimpleName());

	public static NativeUser instance = null;

	public static final String saveName = "security.dat";

	public static final Object LOCK = new Object();

	public String installId = "";

	public Muser muser;

	public MFreeConfig freeConfig;

	public MConfig config;

	public boolean isLogin;

	public String loginType;

	public NativeUser() {
	}

	/**
	 * Resets the user, login flag and install id and saves; config, freeConfig and loginType are
	 * kept.
	 */
	public void clear() {
		muser = new Muser();
		isLogin = false;
		installId = "";
		store();
	}

	/**
	 * These getters create empty objects on demand so callers never get null; a new object is
	 * saved only by the next store.
	 */
	public MConfig getConfig() {
		if (config == null) {
			config = new MConfig();
		}
		return config;
	}

	public MFreeConfig getFreeConfig() {
		if (freeConfig == null) {
			freeConfig = new MFreeConfig();
		}
		return freeConfig;
	}

	public String getLoginType() {
		return loginType;
	}

	public Muser getUser() {
		if (muser == null) {
			muser = new Muser();
		}
		return muser;
	}

	/**
	 * For userNo 42 this yields "[42][ANDROID][maker-model][release][versionName]" with device and
	 * app values filled in; a fresh user gives "[0]".
	 */
	public String getWatermarkPrefix(@NonNull Context context) {
		StringBuilder target = new StringBuilder();
		target.append("[").append(getUser().userNo).append("]");
		target.append("[").append("ANDROID").append("]");
		target.append("[").append(Build.MANUFACTURER).append("-").append(Build.MODEL).append("]");
		target.append("[").append(Build.VERSION.RELEASE).append("]");
		target.append("[").append(SystemKits.getVersionName(context)).append("]");
		return target.toString();
	}

	@QVMProtect
	public boolean isLogin() {
		// The stored flag alone is not enough: the user also needs a non-empty id and name and a
		// positive userNo.
		return isLogin && !TextUtils.isEmpty(getUser().id) && !TextUtils.isEmpty(getUser().name) && getUser().userNo > 0;
	}

	@QVMProtect
	public boolean isVip() {
		// The comparison is case-sensitive, so "TRUE" or "yes" do not count.
		return isLogin() && ("1".equals(getUser().isVip) || "true".equals(getUser().isVip));
	}

	public synchronized NativeUser read(@NonNull Context context, boolean update) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		NativeUser user = null;

		try {
			File f = new File(context.getFilesDir() + File.separator + saveName);
			// A missing file returns null even when update is true, and the singleton is left
			// unchanged.
			if (!f.exists() || !f.isFile()) {
				return null;
			}
			fis = context.openFileInput(saveName);
			ois = new ObjectInputStream(fis);

			Object object = ois.readObject();
			if (object instanceof NativeUser) {
				user = (NativeUser) object;
				// filter turns null String fields declared on NativeUser itself, such as installId
				// and loginType, into ""; fields inside muser or the configs are untouched.
				user = (NativeUser) user.filter(user);
				user = user == null ? (NativeUser) object : user;
			} else {
				// A file that holds another type, or any exception while reading, falls back to
				// the current singleton.
				user = getInstance();
			}
		} catch (Exception e) {
			logcat.debugTrace(e);
			user = getInstance();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A user lacking an id or sessionToken is marked logged out, then becomes the singleton
		// and is written back so the file matches memory.
		if (update) {
			if (TextUtils.isEmpty(user.getUser().id) || TextUtils.isEmpty(user.getUser().sessionToken)) {
				user.isLogin = false;
			}
			NativeUser.instance = user;
			store();
		}
		return user;
	}

	/**
	 * Double-checked creation under LOCK; the first caller gets an empty NativeUser that has not
	 * been read from disk.
	 */
	public static NativeUser getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new NativeUser();
				}
			}
		}
		return instance;
	}

	/**
	 * A null argument becomes an empty config, so the getter keeps returning non-null.
	 */
	public void setConfig(MConfig config) {
		this.config = config == null ? new MConfig() : config;
		store();
	}

	public void setFreeConfig(MFreeConfig freeConfig) {
		this.freeConfig = freeConfig == null ? new MFreeConfig() : freeConfig;
		store();
	}

	/**
	 * Unlike the other setters this does not call store, so the value is saved only by a later
	 * store.
	 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * The flag is set true first so isLogin() can recompute it; it stays true only if the user
	 * passes the id, name and userNo checks.
	 */
	public void setUser(Muser user) {
		if (user == null) {
			this.muser = new Muser();
			isLogin = false;
		} else {
			isLogin = true;
			muser = user;
			isLogin = isLogin();
		}
		store();
	}

	/**
	 * Overwrites the file in private mode; any exception is only logged, so callers get no sign of
	 * a failed save.
	 */
	public synchronized void store() {
		FileOutputStream out = null;
		ObjectOutputStream oos = null;
		try {
			out = CoreApplication.getInstance().openFileOutput(saveName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(out);
			oos.writeObject(getInstance());
			oos.flush();
			oos.close();
		} catch (Exception e) {
			logcat.debugTrace(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static final String LOGIN_BY_PHONE = "phone";

	public static final String LOGIN_BY_WECHAT = "wechat";

	// Replaces null String fields with empty strings
	private Object filter(Object object) {
		try {
			Class<?> userClass = object.getClass();
			Field[] fields = userClass.getDeclaredFields();
			for (Field field : fields) {
				// Only fields whose type prints as plain String are touched; static ones such as
				// saveName are already non-null and stay as they are.
				if (field.getGenericType().toString().equals("class java.lang.String")) {
					field.setAccessible(true);
					if (field.get(object) == null)
						field.set(object, "");
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return object;
	}
}
