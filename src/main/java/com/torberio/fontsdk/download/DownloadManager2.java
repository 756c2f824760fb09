/*
 * Schedules download tasks: a static map holds one manager per type, and each manager tracks every
 * task it created, a priority-sorted waiting queue and a running list capped by maxConcurrent.
 * Tasks created by URL get a ManagerListener. Its callbacks free the task's running slot on pause,
 * or drop the task from all lists on cancel, success or failure, and then start the next waiting
 * task. Observers hear of creation and cancellation.
 */
package com.torberio.fontsdk.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.DownloadInfoStore;
import unnamed.SegmentStore;

/**
 * 下载任务管理器，负责下载任务的优先级调度，任务的添加、开始、暂停、取消、删除操作
 */
public class DownloadManager2 {
    public static HashMap<String, DownloadManager2> instances = new HashMap<String, DownloadManager2>();

    public static class TaskConfig {
        public int maxConcurrent;
        public String type;

        public TaskConfig(String type, int maxConcurrent) {

            this.maxConcurrent = maxConcurrent;
            this.type = type;
        }

        public static String getType(TaskConfig taskConfig) {
            return taskConfig.type;
        }

        public static int getMaxConcurrent(TaskConfig taskConfig) {
            return taskConfig.maxConcurrent;
        }
    }

    public Context context;
    public TaskConfig config;
    /**
     * Tasks created through createTask; isValidTask throws for any non-null task not listed here.
     */
    public List<DownloadTask> allTasks = new ArrayList<DownloadTask>();
    /**
     * Sorted by enqueueTask with the highest priority at the head, which startNextTask takes.
     */
    public LinkedList<DownloadTask> waitingTasks = new LinkedList<DownloadTask>();
    public List<DownloadTask> runningTasks = new ArrayList<DownloadTask>();


    // 下载任务观察者，在任务创建和取消时收到通知
    public interface TaskObserver {
        void onTaskCreated(DownloadTask t);

        void onTaskCancelled(DownloadTask t);
    }

    public List<TaskObserver> observers = new ArrayList<TaskObserver>();

    public DownloadManager2(Context context, TaskConfig taskConfig) {
        this.context = context;
        this.config = taskConfig;
        DownloadInfoStore.getInstance().init(context);
        SegmentStore.getInstance().init(context);
    }

    /**
     * Callbacks find the task again by URL, so once it has left allTasks they do nothing, except
     * that paused still schedules the next task.
     */
    public class ManagerListener implements DownloadListener {

        @Override
        public void prepared(DownloadInfo info) {
        }

        @Override
        public void waited(DownloadInfo info) {
        }

        @Override
        public void processing(DownloadInfo info) {
        }

        @Override
        public void paused(DownloadInfo info) {
            DownloadTask task = findTaskByUrl(info.getUrlStr());
            // Pausing frees a slot, so the next waiting task is tried whether or not this one was
            // running.
            if (task != null && getRunningTasks(DownloadManager2.this).contains(findTaskByUrl(info.getUrlStr()))) {
                getRunningTasks(DownloadManager2.this).remove(task);
            }
            scheduleNext(DownloadManager2.this);
        }

        @Override
        public void canceled(DownloadInfo info) {
            // Cancel, success and failure all remove the task from every list and hand its slot to
            // the next waiting task.
            DownloadTask task = findTaskByUrl(info.getUrlStr());
            if (task != null) {
                finishTask(DownloadManager2.this, task);
            }
        }

        @Override
        public void successed(DownloadInfo info) {
            DownloadTask task = findTaskByUrl(info.getUrlStr());
            if (task != null) {
                finishTask(DownloadManager2.this, task);
            }
        }

        @Override
        public void failed(DownloadInfo info, int errorCode) {
            DownloadTask task = findTaskByUrl(info.getUrlStr());
            if (task != null) {
                finishTask(DownloadManager2.this, task);
            }
        }
    }

    public static void finishTask(DownloadManager2 manager, DownloadTask task) {
        // Removal comes first so the freed slot counts in the size check.
        manager.removeTask(task);
        scheduleNext(manager);
    }

    public static void scheduleNext(DownloadManager2 manager) {
        manager.startNextTask();
    }

    public static List getRunningTasks(DownloadManager2 manager) {
        return manager.runningTasks;
    }

    /**
     * Starts at most one task per call: with a cap of 5 and five running, nothing starts until one
     * finishes and the running list drops to 4.
     */
    private synchronized void startNextTask() {
        // 检查运行队列的任务数是否超过限制的并发数，如果没有，则从优先级队列中取出
        // 优先级最高的任务调度进运行队列立即执行
        if (waitingTasks.size() > 0 && runningTasks.size() < TaskConfig.getMaxConcurrent(config)) {
            DownloadTask t = waitingTasks.removeFirst();
            if (!runningTasks.contains(t)) {
                runningTasks.add(t);
            }
            t.start();
        }
    }

    /**
     * 获取指定类型的下载器
     *
     * @param context
     * @param taskConfig TaskConfig
     * @return DownloadManager
     */
    public static DownloadManager2 getInstance(Context context, TaskConfig taskConfig) {
        if (taskConfig == null)
            taskConfig = new TaskConfig("font", 5);
        // A later call with the same type returns the existing manager, keeping its original
        // config and ignoring the maxConcurrent passed.
        if (!instances.containsKey(TaskConfig.getType(taskConfig)) || instances.get(TaskConfig.getType(taskConfig)) == null) {
            synchronized (DownloadManager2.class) {
                DownloadManager2 instance = new DownloadManager2(context, taskConfig);
                instances.put(TaskConfig.getType(taskConfig), instance);
            }
        }
        return instances.get(TaskConfig.getType(taskConfig));
    }

    /**
     * 获取默认（font类型）的下载器，存在则返回，不存在则创建新的
     *
     * @param context Context
     * @return DownloadManager2
     */
    public static DownloadManager2 getDefault(Context context) {
        return getInstance(context, null);
    }

    /**
     * 通过url查找下载任务，查找失败返回null
     *
     * @param url url
     * @return 任务
     */
    public DownloadTask findTaskByUrl(String url) {
        // A null URL returns null; otherwise the first task with an equal URL is returned.
        if (url != null) {
            for (int i = 0; i < allTasks.size(); i++) {
                if (url.equals(allTasks.get(i).getInfo().getUrlStr())) {
                    return allTasks.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 创建新的下载任务并将其加入下载列表
     *
     * @param url      String
     * @param fileName String
     * @return 下载任务
     */
    public DownloadTask createTask(String url, String fileName) {
        // An existing task with this URL is returned unchanged; fileName is ignored and observers
        // are not told again.
        DownloadTask downloadTask = findTaskByUrl(url);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(url, fileName);
            downloadTask.addListener(new ManagerListener());
            allTasks.add(downloadTask);
            // 通知观察者下载任务已创建
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onTaskCreated(downloadTask);
            }
        }
        return downloadTask;
    }

    /**
     * 将任务状态重置为初始状态，加入优先级队列并尝试调度执行
     *
     * @param task DownloadTask
     */
    public final void requeueTask(DownloadTask task) {
        // startNextTask then starts the queue head only if a slot is free, which need not be this
        // task.
        task.getInfo().setStatus(0);
        enqueueTask(task);
        startNextTask();
    }

    /**
     * 添加任务到优先级队列中
     *
     * @param task DownloadTask
     */
    private synchronized void enqueueTask(DownloadTask task) {
        if (!isValidTask(task))
            return;
        // Inserts before the first task whose priority is not higher: with [5, 3, 1] and a new 3,
        // the scan stops at index 1, giving [5, new 3, 3, 1].
        int index = 0;
        Iterator<DownloadTask> it = waitingTasks.iterator();
        while (it.hasNext()) {
            if (task.getPriority() >= it.next().getPriority()) {
                break;
            }
            index++;
        }
        // A task already waiting keeps its place even if its priority changed.
        if (!waitingTasks.contains(task))
            waitingTasks.add(index, task);
    }

    /**
     * 验证任务的合法性
     *
     * @param task DownloadTask
     * @return confirmation
     */
    private boolean isValidTask(DownloadTask task) {
        // A null task is ignored, but a task outside allTasks throws.
        if (task == null) {
            return false;
        }
        if (!allTasks.contains(task)) {
            throw new RuntimeException("This downloader was deprecated, you cannot do anything for it!!!!");
        }
        return true;
    }

    /**
     * 取消任务并通知观察者
     *
     * @param task DownloadTask
     */
    public final void cancelTask(DownloadTask task) {
        if (!isValidTask(task)) {
            return;
        }
        // The task leaves the lists later, when it dispatches status 4 to
        // ManagerListener.canceled; observers are told even if cancel returned early on a finished
        // task.
        task.cancel();
        // 通知观察者下载任务已被取消
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onTaskCancelled(task);
        }
    }

    /**
     * 暂停任务
     *
     * @param task DownloadTask
     */
    public final void pauseTask(DownloadTask task) {
        if (!isValidTask(task)) {
            return;
        }
        // The task stays in allTasks for requeueing; the paused callback from task.pause then
        // starts the next waiting task.
        if (runningTasks != null && runningTasks.size() > 0) {
            runningTasks.remove(task);
        }
        waitingTasks.remove(task);
        task.pause();
    }


    /**
     * 从所有队列中移除下载任务
     *
     * @param task DownloadTask
     */
    private synchronized void removeTask(DownloadTask task) {
        if (runningTasks.contains(task))
            runningTasks.remove(task);
        if (allTasks.contains(task))
            allTasks.remove(task);
        if (waitingTasks.contains(task))
            waitingTasks.remove(task);
    }
}
