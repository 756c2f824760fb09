/*
 * Drives the in-app browser's dialogs under Robolectric. Each test signs in on a StandInServer,
 * opens a page served by TestPages through the app's own forwarding, then reaches the dialog by
 * calling the WebView's chrome client directly or by playing the page's bridge calls. It clicks a
 * dialog button, feeds the started activity's result back to the screen, and checks what the page,
 * the server's stored state or the user ends with. setUp fixes the order: app flags first, then
 * the servers, then a cleared user signs in.
 */
package com.evvimex.zishuo.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's dialogs: the file picker a page's file input opens (album or camera) and the
 * payment-method choice of an order the page pays for, which goes to checkout on the replacement
 * server and ends unpaid at the payment stand-in. With both payment methods switched off the
 * order is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {

    private TestPages pages;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen is built: it sets the flag the main screen would set and
        // drops the crash daemon's looper task, which would otherwise never return.
        TestPages.appStarted();
        pages = new TestPages();
        server = new StandInServer();
        // The shared user is cleared so that each test starts from the account this sign-in gives.
        NativeUser.getInstance().clear();
        server.signIn("13800000057");
    }

    @After
    public void tearDown() {
        server.close();
        // JUnit runs tearDown even when setUp throws, so pages can still be null if an earlier
        // step in setUp failed.
        if (pages != null) pages.close();
    }

    @Test
    public void filePickerGivesThePageTheAlbumPick() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragWebView page = TestPages.open(pages.page("/upload.html"));
        WebView web = page.webView.getOriginView();
        AtomicReference<Uri[]> picked = new AtomicReference<>();

        // Robolectric runs no page script, so the file input's request is made by calling the
        // chrome client directly; picked::set is the callback the app must fill, and true means
        // the app took it.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, null));
        TestPages.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking corver_bg_button must lead to an ACTION_PICK request, which is awaited below.
        dialog.findViewById(R.id.corver_bg_button).performClick();
        TestPages.idle();

        // The start may be posted, so this polls; each poll takes one started activity off the
        // shadow's list, and any start that is not ACTION_PICK is dropped.
        ShadowActivity.IntentForResult request = TestPages.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page.getTheActivity()).getNextStartedActivityForResult();
            return next != null && Intent.ACTION_PICK.equals(next.intent.getAction()) ? next : null;
        });
        assertNotNull(request);
        Uri image = Uri.parse("content://media/external/images/media/5");
        // Returns RESULT_OK with the image Uri as data, which the app must hand to the page's
        // callback and then close the dialog.
        shadowOf(page.getTheActivity()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
        TestPages.idle();

        // Arrays are compared as lists, because arrays themselves compare by identity.
        assertEquals(Arrays.asList(image), Arrays.asList(picked.get()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orderPaidThroughTheMethodDialogEndsUnpaid() throws Exception {
        // Both payment switches are on so the method dialog offers a choice, and the package is
        // installed so the package manager reports it as present.
        NativeUser.getInstance().getConfig().support_wx_payment = "1";
        NativeUser.getInstance().getConfig().support_alipay = "1";
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        FragWebView page = TestPages.open(pages.page("/vip.html",
                "selnelio.invokeOrderPay('{\"goodsId\":\"vip_month\",\"inviteCode\":\"\"}');"));
        // Plays the page's single invokeOrderPay call with its JSON string argument.
        pages.play(page.webView.getOriginView());

        Dialog methods = ShadowDialog.getLatestDialog();
        assertTrue(methods.isShowing());
        methods.findViewById(R.id.wxpay_button).performClick();

        ShadowActivity.IntentForResult pay = TestPages.await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(page.getTheActivity()).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && PaymentActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
        });
        assertNotNull(pay);
        // The first order in the server's stored state must carry the channel of the clicked
        // button.
        JSONObject order = server.state().getJSONObject("orders").values().stream()
                .map(o -> (JSONObject) o).findFirst().orElse(null);
        assertNotNull(order);
        assertEquals("wx", order.getString("channel"));

        // The payment activity is only created; the result code and intent it set are passed back
        // to the screen as if it had finished.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).create().get();
        shadowOf(page.getTheActivity()).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        TestPages.idle();
        // The page learns the outcome through a javascript: url, so the last loaded url holds the
        // callback with 0, and the user stays non-VIP.
        assertEquals("javascript:orderPayCallback(0)", shadowOf(page.webView.getOriginView()).getLastLoadedUrl());
        assertFalse(NativeUser.getInstance().isVip());
    }

    @Test
    public void orderIsRefusedWhenNoPaymentMethodIsOn() throws Exception {
        NativeUser.getInstance().getConfig().support_wx_payment = "0";
        NativeUser.getInstance().getConfig().support_alipay = "0";
        FragWebView page = TestPages.open(pages.page("/vip.html",
                "selnelio.buyGoods('{\"goodsId\":\"vip_month\"}');"));
        pages.play(page.webView.getOriginView());

        // With both switches off, a toast refuses the order and the server stores no order at all.
        assertEquals("支付被禁用", TestPages.toast());
        assertTrue(server.state().getJSONObject("orders").isEmpty());
    }
}
