package unnamed;

import android.text.TextUtils;

import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.ui.usercenter.ActFeedback;

/**
 * ActFeedback's title option ("提交"): an empty content is refused with a toast; otherwise the
 * feedback goes out through ActFeedback.submitFeedback and the page closes once the server took it.
 */
public class FeedbackTitleCallback extends TitleBar.EmptyCallback {
    public final ActFeedback page;

    public FeedbackTitleCallback(ActFeedback page) {
        this.page = page;
    }

    @Override
    public void onClickOption() {
        String content = page.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            page.showToast("请输入反馈内容");
            return;
        }
        String contact = page.etContactWay.getText().toString().trim();
        ActFeedback.submitFeedback(page, content, contact, success -> {
            if (success) {
                page.showToast("提交成功");
                page.performFinish();
            } else {
                page.showToast("提交失败");
            }
        });
    }
}
