/*
 * Shows the user's current presence as a clickable button and lets the user pick a new one from a
 * popup. The constructor reads the saved login status and custom messages, then initStatus picks
 * the matching entry of the status bar's list for the button's text and icon. A mouse release
 * builds the popup each time from that list, giving a status a submenu when any custom message has
 * its text as type. Choosing an entry updates the button text, icon and the index kept in
 * statuFlag. After clear() the panel must not be used again, because later calls dereference the
 * nulled fields.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.status.CustomMessages;
import org.jivesoftware.spark.ui.status.CustomStatusItem;
import org.jivesoftware.spark.ui.status.StatusItem;
import org.jivesoftware.sparkimpl.settings.local.LocalPreferences;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.borders.PulsatingBorder;
import org.jivesoftware.ui.components.buttons.ArrowButton;
import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;

public class StatusPanel extends JPanel {
	private ArrowButton statusButton;
	private LocalPreferences localPref;
	private CustomMessages customMessages;
	/**
	 * Raw list from CustomMessages.load(); showPopup casts each element to CustomStatusItem.
	 */
	private List<?> customStatuses;

	/**
	 * Index into statusList of the status now shown, set by initStatus and by every popup choice.
	 */
	private int statuFlag;

	/**
	 * Same list object the status bar returns, so indexes and lookups here follow its order.
	 */
	private List<StatusItem> statusList;

	public StatusPanel() {
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		localPref = SettingsManager.getLocalPreferences();
		customMessages = new CustomMessages();
		customStatuses = CustomMessages.load();
		statusButton = new ArrowButton(0);
		statusButton.setHorizontalAlignment(SwingConstants.LEFT);
		statusButton.setIconTextGap(6);
		// The border is given the button itself, so it can act on the button it surrounds.
		statusButton.setBorder(new PulsatingBorder(statusButton));
		add(statusButton);

		// Release rather than press opens the popup, which is built later on the event thread.
		statusButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});

		initStatus();
	}

	/**
	 * Saved values 1 to 5 select the same index in statusList, and any other value, including 0,
	 * selects index 0. The list must hold at least six items when the saved value is 5, or get
	 * throws IndexOutOfBoundsException.
	 */
	private void initStatus() {
		statusList = SparkManager.getWorkspace().getStatusBar().getStatusList();

		if (localPref.getLoginStatu() == 1) {
			setStatus(statusList.get(1).getText());
			setIcon(statusList.get(1).getIcon());
			setLoginStatu(1);
		} else if (localPref.getLoginStatu() == 2) {
			setStatus(statusList.get(2).getText());
			setIcon(statusList.get(2).getIcon());
			setLoginStatu(2);
		} else if (localPref.getLoginStatu() == 3) {
			setStatus(statusList.get(3).getText());
			setIcon(statusList.get(3).getIcon());
			setLoginStatu(3);
		} else if (localPref.getLoginStatu() == 4) {
			setStatus(statusList.get(4).getText());
			setIcon(statusList.get(4).getIcon());
			setLoginStatu(4);
		} else if (localPref.getLoginStatu() == 5) {
			setStatus(statusList.get(5).getText());
			setIcon(statusList.get(5).getIcon());
			setLoginStatu(5);
		} else {
			setStatus(statusList.get(0).getText());
			setIcon(statusList.get(0).getIcon());
			setLoginStatu(0);
		}
	}

	/**
	 * Text over 30 characters is cut to its first 27 plus "..." so the result is exactly 30; a
	 * 35-character status shows 27 characters and the dots. A null status throws
	 * NullPointerException.
	 */
	public void setStatus(String status) {
		int length = status.length();
		String visualStatus = status;
		if (length > 30) {
			visualStatus = new StringBuilder(status.substring(0, 27)).append(
					"...").toString();
		}
		statusButton.setText(visualStatus);
	}

	public void setIcon(Icon icon) {
		statusButton.setIcon(icon);
	}

	public int getLoginStatu() {
		return statuFlag;
	}

	public void setLoginStatu(int statuFlag) {
		this.statuFlag = statuFlag;
	}

	/**
	 * Linear search by exact, case-sensitive text; returns the first match or null when none
	 * matches.
	 */
	public StatusItem getStatusItem(String label) {
		Iterator<StatusItem> iter = statusList.iterator();

		while (iter.hasNext()) {
			StatusItem item = iter.next();

			if (item.getText().equals(label)) {
				return item;

			}
		}

		return null;
	}

	/**
	 * Builds a new Presence from type, status, priority and mode only, so other fields of the
	 * original are not carried over.
	 */
	public static Presence copyPresence(Presence presence) {
		return new Presence(presence.getType(), presence.getStatus(), presence
				.getPriority(), presence.getMode());
	}

	/**
	 * The menu is rebuilt on every call, so changes to the status bar's list or to customStatuses
	 * show the next time it opens.
	 */
	public void showPopup(MouseEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final JPopupMenu popup = new CustomPopupMenu();
				// customStatuses is null after clear() or when nothing was loaded. An empty list makes
				// every status a plain entry.
				if (customStatuses == null) {
					customStatuses = new ArrayList<Object>();
				}
				for (final StatusItem statusItem : SparkManager.getWorkspace()
						.getStatusBar().getStatusList()) {
					// Handle primary status items. If they do not have a
					// DropDown menu item,
					// they are added through the method below. Note the
					// 3-spaces before the
					// Menu Item Name. This accounts for the padding needed for
					// DropDown Menu items.
					final Action statusAction = new AbstractAction() {
						public void actionPerformed(ActionEvent actionEvent) {
							final String text = statusItem.getText();
							final Icon icon = statusItem.getIcon();
							final StatusItem si = getStatusItem(text);

							if (si == null) {
								Log.error("Unable to find status item for status - "
										+ text);
								return;
							}

							SwingWorker worker = new SwingWorker() {
								public Object construct() {
									return "ok";
								}

								public void finished() {
									setStatus(text);
									setIcon(icon);
									// Stores the position of the chosen item; indexOf gives -1 if
									// the list no longer holds that exact object.
									setLoginStatu(statusList
											.indexOf(statusItem));
								}
							};

							worker.start();
						}
					};

					statusAction.putValue(Action.NAME, new StringBuilder("   ")
							.append(statusItem.getText()).toString());
					statusAction.putValue(Action.SMALL_ICON, statusItem
							.getIcon());

					// True when at least one custom message has this status's text as its type.
					boolean hasChildren = false;

					// Every element of customStatuses is cast to CustomStatusItem, so any other element
					// type throws ClassCastException. A custom item with a null type throws
					// NullPointerException.
					for (Iterator<?> stats = customStatuses.iterator(); stats.hasNext();) {
						CustomStatusItem cItem = (CustomStatusItem) stats.next();
						String type = cItem.getType();
						if (type.equals(statusItem.getText())) {
							hasChildren = true;
						}
					}

					if (!hasChildren) {
						popup.add(statusAction);
					} else {
						// The submenu header is built from statusAction, so it shows the same
						// padded name and icon.
						final JMenu mainStatusItem = new CustomMenu(
								statusAction);
						popup.add(mainStatusItem);

						for (Iterator<?> stats = customStatuses.iterator(); stats
								.hasNext();) {
							final CustomStatusItem customItem = (CustomStatusItem) stats
									.next();

							String type = customItem.getType();
							if (type.equals(statusItem.getText())) {

								final Action action = new AbstractAction() {
									public void actionPerformed(
											ActionEvent actionEvent) {
										final String text = statusItem
												.getText();

										final StatusItem si = getStatusItem(text);
										// Custom entries reuse the header's icon rather than their
										// own.
										final Icon icon = mainStatusItem
												.getIcon();

										if (si == null) {
											Log
													.error("Unable to find status item for status - "
															+ text);
											return;
										}

										SwingWorker worker = new SwingWorker() {
											public Object construct() {

												Presence oldPresence = si
														.getPresence();
												Presence presence = copyPresence(oldPresence);
												presence.setStatus(customItem
														.getStatus());
												presence.setPriority(customItem
														.getPriority());
												return "ok";
											}

											public void finished() {
												// The button shows type and message joined, e.g.
												// type "Away" and status "Lunch" give "Away -
												// Lunch", then setStatus may shorten it.
												String status = new StringBuilder(
														customItem.getType())
														.append(" - ")
														.append(
																customItem
																		.getStatus())
														.toString();
												setStatus(status);
												setIcon(icon);
												setLoginStatu(statusList
														.indexOf(statusItem));
											}
										};

										worker.start();
									}
								};

								action.putValue(Action.NAME, customItem
										.getStatus());
								action.putValue(Action.SMALL_ICON, statusItem
										.getImageIcon());
								mainStatusItem.add(action);
							}
						}

						// Clicking the submenu header itself applies the plain status and closes
						// the popup.
						mainStatusItem.addMouseListener(new MouseAdapter() {
							public void mouseClicked(MouseEvent mouseEvent) {
								statusAction.actionPerformed(null);
								popup.setVisible(false);
							}
						});
					}
				}

				// Places the popup at the button's x and the panel's full height, so it opens just
				// below the panel.
				popup.show(StatusPanel.this, statusButton.getX(), getHeight());

			}
		});
	}

	/**
	 * Drops references and empties both lists, including the list owned by the status bar.
	 */
	public void clear() {
		statusButton = null;
		if (customStatuses != null) {
			customStatuses.clear();
		}
		customMessages = null;
		customStatuses = null;
		statusList.clear();
		statusList = null;
	}
}
