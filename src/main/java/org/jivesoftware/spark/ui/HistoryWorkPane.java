/*
 * History work pane: a shared rollover icon with the history popup over a scroll pane wrapping a
 * shared RecentList. handleInitialize loads the recent conversations through a SwingWorker.
 * construct performs the load, then finished refreshes the list on success and shows it either
 * way. Two flags keep just one load in flight and stop further loads after a success; a failed
 * load lets a later call try again.
 */
package org.jivesoftware.spark.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPopupMenu;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.ui.components.buttons.CustomRolloverButtonUI;
import org.jivesoftware.ui.components.buttons.RolloverIcon;
import org.jivesoftware.ui.components.icon.IconFactory;

class HistoryWorkPane extends BaseWorkPane {
	 private static final MenuBuilderHelper HELPER = new MenuBuilderHelper();
	    private static JPopupMenu historyOptionPopup = HELPER.buildHistoryOptionPopup();

	private static final RolloverIcon historys = new RolloverIcon(IconFactory.getInstance().getIcons()[1][3], IconFactory.getInstance().getIcons()[0][3], IconFactory.getInstance().getIcons()[1][3],historyOptionPopup,3);
	private  static final RecentList recentList = new RecentList();
	private  static final WorkspaceScrollPane historyJsp = new WorkspaceScrollPane(recentList);
	/**
	 * volatile because it is written inside the worker's construct and read by handleInitialize
	 * callers.
	 */
	private volatile boolean historyLoaded;
	private final AtomicBoolean historyLoading = new AtomicBoolean();
	
	public HistoryWorkPane(){
		super(IBaseWorkPane.CHAT_HISTORY,historys,historyJsp,false);
		historys.setUI(new CustomRolloverButtonUI(historyOptionPopup));
	}
	
	public void updateColor(){
		historyJsp.updateColor();
	}

	public RecentConversation getMainPanel() {
		return recentList.getRecentConversation();
	}

	public void handleInitialize() {
        // compareAndSet lets only one caller start a worker when several arrive together.
        if (!historyLoaded && historyLoading.compareAndSet(false, true)) {
            SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct() {
                    try {
						recentList.getRecentConversation().loadRecentList();
					} catch (XMPPException e) {
						e.printStackTrace();
						// A failed load returns "timeout" and leaves historyLoaded false, so the
						// next handleInitialize retries.
						return "timeout";
					}
                    // Set only after a successful load. Calls made while this worker is running
                    // start no other worker.
                    historyLoaded = true;
                    return "ok";
                }

                public void finished() {
                    // Clearing the loading flag first means a failed load does not block the next
                    // attempt.
                    historyLoading.set(false);
                    // get() returns the value construct produced, either "ok" or "timeout".
                    if ("ok".equals(get())) {
                    	recentList.getRecentConversation().updateRecentList();
                    }
                    recentList.showList();
                }
            };

            worker.start();
        }
    }
}
