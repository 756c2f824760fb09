/*
 * Base link in a singly linked chain of visitors over a BaseDialog; each default method forwards
 * the call to next until the chain ends. visitBegin and visitFinish call host.cancelIfAllowed()
 * before forwarding, so with the default implementations it runs once per link in the chain.
 * visitMiddle only forwards. A subclass that overrides a method must forward the call itself to
 * keep the chain going.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * 处理节点的遍历回调，主要是对模型各个状态下的业务遍历回调
 */
public abstract class NodeVisitor {

    /**
     * 下一个处理者
     */
    public NodeVisitor next;

    public NodeVisitor() {
    }

    public NodeVisitor(NodeVisitor current) {
        this.next = current;
    }

    /**
     * 开始执行对象的处理
     *
     * @param host 持有者
     */
    public void visitBegin(@NonNull BaseDialog host) {
        host.cancelIfAllowed();
        NodeVisitor next = this.next;
        if (next != null) {
            next.visitBegin(host);
        }
    }

    public void visitMiddle(@NonNull BaseDialog host) {
        NodeVisitor next = this.next;
        if (next != null) {
            next.visitMiddle(host);
        }
    }

    /**
     * 完成对对象的处理，需要进行持有者状态的清除
     *
     * @param host 持有者
     */
    public void visitFinish(@NonNull BaseDialog host) {
        host.cancelIfAllowed();
        NodeVisitor next = this.next;
        if (next != null) {
            next.visitFinish(host);
        }
    }
}
