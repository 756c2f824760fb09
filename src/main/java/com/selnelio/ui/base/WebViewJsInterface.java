/*
 * Base class for a JavaScript bridge that talks back to a page in a WebViewWrapper. It holds the
 * component and wrapper only through weak references, so it does not keep either of them
 * reachable. JSMethod turns a function name and arguments into a call string. That string is run
 * through loadUrl or evaluateJavascript inside a task posted via the component's postUI. Every
 * posted task first rechecks that the wrapper still exists and is active, and errors raised in a
 * task are reported to the page's console.error.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.SystemKits;
import unnamed.SafeRunnable;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.text.TextKits;
import com.selnelio.ui.custom.webview.WebViewWrapper;

import java.lang.ref.WeakReference;

public abstract class WebViewJsInterface<Component extends ViewComponent>
{
	protected final Logcat logcat;

	protected final Context context;

	protected final WeakReference<Component> componentRef;

	protected final WeakReference<WebViewWrapper> webRef;

	public WebViewJsInterface(@NonNull Component component, @NonNull WebViewWrapper wrapper)
	{
		this.logcat = Logcat.obtain(this);
		this.context = component.getAppContext();
		this.componentRef = new WeakReference<>(component);
		this.webRef = new WeakReference<>(wrapper);
	}

	protected final void invokeJS(final JSMethod function)
	{
		// The log form comes from genInvoke(true), which truncates each string argument to 50
		// chars; the executed call keeps the full text.
		log("invokeJS function [" + function.genInvoke(true) + "]");
		postUI(() -> {
			WebViewWrapper wrapper = webRef.get();
			if (wrapper != null && wrapper.isActive())
			{
				wrapper.loadUrl("javascript:" + function.genInvoke(false));
			}
		});
	}

	protected final void invokeJS(final JSMethod function, final ValueCallback<String> callback)
	{
		log("invokeJS function [" + function.genInvoke(true) + "]");
		postUI(() -> {
			WebViewWrapper wrapper = webRef.get();
			if (wrapper != null && wrapper.isActive())
			{
				// evaluateJavascript hands the page's result string to callback.onComplete.
				wrapper.evaluateJavascript("javascript:" + function.genInvoke(false), callback::onComplete);
			}
		});
	}

	protected final void postUI(Runnable task)
	{
		// If the component has been collected, the task is dropped silently.
		if (componentRef.get() != null)
		{
			getComponent().postUI(new SafeRunnable(task)
			{
				@Override
				public void onError(Exception e)
				{
					WebViewWrapper wrapper = webRef.get();
					if (wrapper != null && wrapper.isActive())
					{
						// String.valueOf turns a null message into the text "null" instead of
						// failing.
						wrapper.loadUrl("javascript:" + new JSMethod("console.error", "Client exception: " + String.valueOf(e.getLocalizedMessage())).genInvoke(false));
					}
				}
			});
		}
	}

	protected void showToast(String message)
	{
		postUI(() -> getComponent().showToast(message));
	}

	protected void showToast(@StringRes int message)
	{
		showToast(context.getString(message));
	}

	public final Component getComponent()
	{
		return componentRef.get();
	}

	protected void log(String logNTag, String... args)
	{
		// Returns early unless SystemKits.isDebug() is true. Otherwise the tag and each argument,
		// truncated to 50 chars, are joined by commas: log("t", "x", "y") gives "t,x,y", sent as
		// console.log("Client--->t,x,y").
		if (!SystemKits.isDebug())
		{
			return;
		}

		StringBuilder builder = new StringBuilder(logNTag);
		for (String arg : args)
		{
			builder.append(",").append(TextKits.subString(arg, 50, "..."));
		}

		String message = builder.toString();
		postUI(() -> {
			WebViewWrapper wrapper = webRef.get();
			if (wrapper != null && wrapper.isActive())
			{
				wrapper.loadUrl("javascript:" + new JSMethod("console.log", "Client--->" + message).genInvoke(false));
			}
		});
	}

	public final static class JSMethod
	{
		private String name;
		private final Object[] args;

		public JSMethod(String name, Object... args)
		{
			this.name = name;
			this.args = args;
		}

		/**
		 * Builds name(args). Arguments for which CommonKits.isNumType is true are written bare;
		 * all others go through String.valueOf, are single-quoted and escaped. For example, new
		 * JSMethod("f", 1, "a'b") gives f(1, 'a\'b'). With no varargs the array is empty, giving
		 * "f()". A null array yields only the name.
		 */
		String genInvoke(boolean log)
		{
			StringBuilder builder = new StringBuilder(name);
			// 存在参数
			if (args != null)
			{
				// 前缀
				builder.append("(");

				for (int i = 0; i < args.length; i++)
				{
					Object arg = args[i];
					if (CommonKits.isNumType(arg))
					{
						builder.append(arg);
					} else
					{
						builder.append("'");
						String text = String.valueOf(arg);
						// 打印日志
						if (log)
						{
							// Truncation runs before escaping, so added backslashes do not count
							// toward the 50-char limit.
							text = TextKits.subString(text, 50, "...");
						}
						builder.append(escapeJsString(text));
						builder.append("'");
					}

					// 最后一个参数不用添加,分隔符
					if (i < args.length - 1)
					{
						builder.append(", ");
					}
				}

				// 后缀
				builder.append(")");
			}

			return builder.toString();
		}

		/**
		 * Escapes backslash, both quotes, CR, LF, U+2028 and U+2029, since an unescaped line
		 * terminator would end a JavaScript string literal. For example, a line break becomes
		 * backslash-n.
		 */
		private static String escapeJsString(String value)
		{
			StringBuilder out = new StringBuilder(value.length() + 16);
			for (int i = 0; i < value.length(); i++)
			{
				char c = value.charAt(i);
				switch (c)
				{
					case '\\':
						out.append("\\\\");
						break;
					case '\'':
						out.append("\\'");
						break;
					case '"':
						out.append("\\\"");
						break;
					case '\n':
						out.append("\\n");
						break;
					case '\r':
						out.append("\\r");
						break;
					case '\u2028':
						out.append("\\u2028");
						break;
					case '\u2029':
						out.append("\\u2029");
						break;
					default:
						out.append(c);
						break;
				}
			}
			return out.toString();
		}
	}
}
