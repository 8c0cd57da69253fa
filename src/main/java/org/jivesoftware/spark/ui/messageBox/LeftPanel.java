package org.jivesoftware.spark.ui.messageBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.core.manager.MessageBoxManager;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.ui.components.panes.TitleHeader;
import org.jivesoftware.ui.components.scrollpane.CustomScrollPane;

public class LeftPanel extends JPanel {
	private final CardLayout cardLayout = new CardLayout();
	private static final String NOMESSAGE = "NOMESSAGE";
	private static final String ITEMS = "ITEMS";
	private JLabel nounreadMsgLabel = new JLabel(Res
			.getString("message.box.no.message"));

	// 对应于列表的JPanel
	private JPanel itemPanel = new JPanel();

	/**
	 * The header panel.
	 */
	private TitleHeader description = new TitleHeader(" ", new Color(210, 229,
			242), new Color(223, 237, 246));

	/**
	 * The list of unhandle messages summaries.
	 */
	private DefaultListModel unhandleModel = new DefaultListModel(); // 未读消息
	private JList unhandle = new JList(unhandleModel);

	/**
	 * The list of handled messages summaries.
	 */
	private DefaultListModel handledModel = new DefaultListModel(); // 已读消息
	private JList handled = new JList(handledModel);

	/**
	 * The scrollPane containing the item list.
	 */
	private CustomScrollPane itemJsp = new CustomScrollPane(getItemList());

	// 消息管理器
	private final MessageBoxManager manager = MessageBoxManager.getInstance();

	private MessageMainPanel messageMainPanel;
	private String messageType;
	private MessageBoxUI messageBoxUI;

	/**
	 * 创建对象
	 */
	public LeftPanel(MessageBoxUI messageBoxUI,
			MessageMainPanel messageMainPanel, String messageType) {
		this.messageMainPanel = messageMainPanel;
		this.messageType = messageType;
		this.messageBoxUI = messageBoxUI;

		setLayout(cardLayout);

		setBackground(ColorUtil.getSysLighterColor(0.06));
		description.setColor(ColorUtil.getSystemColor());
		nounreadMsgLabel.setHorizontalAlignment(SwingConstants.CENTER);
		nounreadMsgLabel.setForeground(Color.GRAY);
		this.setForeground(Color.GRAY);

		// 列表Panel
		itemPanel.setLayout(new BorderLayout());
		itemPanel.setOpaque(false);
		getItemList().setBackground(ColorUtil.getSysLighterColor(0.06));
		getItemList().setCellRenderer(new MessageItemRenderer()); // 消息渲染器

		description.setPreferredSize(new Dimension(0, 28));
		description.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
		itemPanel.add(description, BorderLayout.NORTH);

		itemPanel.add(itemJsp, BorderLayout.CENTER);


		add(itemPanel, ITEMS);
		add(nounreadMsgLabel, NOMESSAGE);

		getItemList().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) { // 正值修改
					return;
				}
				handleItemSelected();
			}
		});

		getItemList().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) { // 单击，显示消息
					handleItemSelected();
				} else if (e.getClickCount() == 2) { // 双击，打开消息
					MessageSource source = (MessageSource) getItemList()
							.getSelectedValue();
					source.handleOpenChat();

					handleDeleteLine();

					handleInitItemSelected(); // 初始化选择第一个
				}
			}
		});
	}

	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		if (!listSelectionEvent.getValueIsAdjusting()) {
			handleItemSelected();
		}
	}

	protected void handleDeleteLine() {
		DefaultListModel model = (DefaultListModel) getItemList().getModel();
		MessageSource source = (MessageSource) getItemList().getSelectedValue();
		SparkManager.getMessageManager().removeFromUnreadMessages(
				source.getJid());
		model.removeElement(source);

		getItemList().validate();
		getItemList().updateUI();
	}

	protected void handleInitItemSelected() {
		if (this.unhandle.getModel().getSize() <= 0) { // 列表为空
			this.messageBoxUI.showUnreadTips(false);
			this.cardLayout.show(this, NOMESSAGE);
			this.setMessageMainPanelProperty();
			return;
		}

		this.unhandle.setSelectedIndex(0); // 选中第一个
		MessageSource source = (MessageSource) this.unhandle
				.getSelectedValue();
		this.messageMainPanel.getRightPanel().setMessageContent(
				source.getMessages());
		this.messageMainPanel.getRightPanel().setHeader(source.toSimple());
	}

	protected void handleItemSelected() {
		MessageSource source = (MessageSource) this.unhandle
				.getSelectedValue();
		if (source == null) {
			return;
		}

		if (!IMessageType.REQUEST.equals(this.messageType)) { // 非请求消息
			source.handleReadMessage(false);
		}

		this.messageMainPanel.getRightPanel().setMessageContent(
				source.getMessages());
		this.messageMainPanel.getRightPanel().setHeader(source.toSimple());

		// 从未读消息中移除
		if (this.messageMainPanel.isClearOnRead()) {
			SparkManager.getMessageManager().removeFromUnreadMessages(
					source.getJid());
		}

		source.updateMessageColor(Color.GRAY);
		source.setMessageUnread(false);

		if (!IMessageType.REQUEST.equals(this.messageType)) {
			updateTabTitle(this.messageBoxUI, this.messageType); // 更新tab的标题
		}
	}

	public void handleInit(final MessageBoxUI ui, final String messageType) {
		SwingWorker worker = new SwingWorker() {

			public Object construct() {
				List<MessageSource> list = null;

				if (IMessageType.RECENT.equals(messageType)) { // 最近消息
					LeftPanel.this.updateTitle(Res
							.getString("label.messagebox.message.chat"));
					list = LeftPanel.this.manager.getMessageUnreads();
				} else if (IMessageType.NOTIFY.equals(messageType)) { // 通知消息
					list = LeftPanel.this.manager.getMessageNotification();
					LeftPanel.this.updateTitle(Res
							.getString("label.messagebox.notification"));
				} else if (IMessageType.BROADCAST.equals(messageType)) { // 广播消息
					list = LeftPanel.this.manager.getMessageBroadcas();
					LeftPanel.this.updateTitle(Res
							.getString("label.messagebox.broadcast"));
				} else if (IMessageType.REQUEST.equals(messageType)) { // 主动请求消息
					list = LeftPanel.this.manager.getMessageRequest();
					LeftPanel.this.updateTitle(Res
							.getString("label.messagebox.request.handled"));
				}

				return list;
			}

			public void finished() {
				if (get() == null)
					return;
				List<MessageSource> list = (List<MessageSource>) get();
				if (list != null) {
					handleLoadMessagesFromList(ui, list, messageType);
				}
			}
		};
		worker.start();
	}

	private void handleLoadMessagesFromList(final MessageBoxUI ui,
			List<MessageSource> list, final String messageType) {
		this.unhandleModel.clear();
		Collections.sort(list, this.itemComparator);
		for (MessageSource messageSource : list) {
			this.unhandleModel.addElement(messageSource);
		}

		if (!list.isEmpty()) {
			if (!this.unhandleModel.isEmpty()) {
				this.handleInitItemSelected();
				this.showMessage(true);
				this.messageMainPanel.getRightPanel().showMessage(true);
			}
		} else {
			this.showMessage(false);
			this.messageMainPanel.getRightPanel().showMessage(false);
		}

		list.clear();

		ui.handleUpdateTabTitle(this.messageMainPanel, this.unhandleModel
				.size(), messageType);
	}

	public void updateTabTitle(MessageBoxUI ui, String messageType) {
		int count = 0;

		List<MessageSource> list = getMessageSource();
		for (MessageSource source : list) {
			if (source.isMessageUnread()) {
				count += 1;
			}
		}

		ui.handleUpdateTabTitle(this.messageMainPanel, count, messageType);
	}

	public void showMessage(boolean isShow) {
		if (isShow) {
			this.cardLayout.show(this, ITEMS);
		} else {
			this.cardLayout.show(this, NOMESSAGE);
			this.setMessageMainPanelProperty();
		}
	}

	public void setMessageMainPanelProperty() {
		this.messageMainPanel.getOpenAll().setEnabled(false);
		this.messageMainPanel.getIgnoreAll().setEnabled(false);
		this.messageMainPanel.getMsgDeleteAllBtn().setEnabled(false);

		this.messageMainPanel.handleViewFull();
	}

	public List<MessageSource> getMessageSource() {
		List<MessageSource> result = new ArrayList<MessageSource>();
		Enumeration<?> elements = unhandleModel.elements();
		while (elements.hasMoreElements()) {
			result.add((MessageSource) elements.nextElement());
		}
		return result;
	}

	public MessageSource lookupMessageSource(String username) {
		for (MessageSource cell : getMessageSource()) {
			if (ModelUtil.hasLength(username)
					&& StringUtils.parseName(cell.getJid()).equals(username)) {
				return cell;
			}
		}
		return null;
	}

	public List<MessageSource> getMessages() {
		return null;
	}

	public void updateTitle(String string) {
		description.setText(string);
	}

	public JList getItemList() {
		return unhandle;
	}

	public DefaultListModel getUnhandleModel() {
		return unhandleModel;
	}

	public CustomScrollPane getItemJsp() {
		return itemJsp;
	}

	public JPanel getItemPanel() {
		return itemPanel;
	}

	final Comparator<MessageSource> itemComparator = new Comparator<MessageSource>() {
		public int compare(MessageSource item1, MessageSource item2) {
			return 1;
		}
	};

	public void clear() {
		nounreadMsgLabel = null;

		unhandleModel.clear();
		unhandleModel = null;
		unhandle.removeAll();
		unhandle = null;

		handledModel.clear();
		handledModel = null;
		handled.removeAll();
		handled = null;

		description.removeAll();
		description = null;

		itemJsp.clear();
		itemJsp = null;
		itemPanel.removeAll();
		itemPanel = null;
	}
}
