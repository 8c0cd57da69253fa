/*
 * Pages through a contact's stored chat history inside a TranscriptWindow. Messages come either
 * from the date picker (one day's transcripts) or from the search strip (a keyword over a chosen
 * range). Every source ends in setMessages, which cuts the list into pages of max messages keyed
 * from 1 and shows page 1. The begin, back, next and end buttons move the shared index and call
 * toPage, which refills the transcript window and the page field. setMaxPerPage, setListComp and
 * setJid must be called before any messages are loaded, since paging divides by max, display uses
 * the window and lookups use the jid.
 */
package org.jivesoftware.ui.components.panes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.ImageUtils;
import org.jivesoftware.spark.extension.ByteImage;
import org.jivesoftware.spark.extension.ChatImageExtension;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.TranscriptWindow;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscript;
import org.jivesoftware.sparkimpl.plugin.transcripts.ChatTranscripts;
import org.jivesoftware.ui.components.RolloverButton;
import org.jivesoftware.ui.components.TextFields.FocusableTextField;
import org.jivesoftware.ui.components.calendar.JXDatePicker;
import org.jivesoftware.ui.components.comboBox.BasicComboBox;

public class HistoryPageScanner extends JPanel implements IHistoryPageScanner ,ActionListener, IUIChangeListener {
	
	private RolloverButton back ;
	private RolloverButton next ;
	private RolloverButton end ;
	private RolloverButton begin ;
	private FocusableTextField pageField ;
	private JLabel indexLabel;
	private JLabel pagesLabel;
	/**
	 * Maps each page number, counted from 1, to that page's messages; only setMessages fills it,
	 * and while it is empty toPage shows nothing.
	 */
	private Map<Integer,List<Message>> pageMessages = new HashMap<Integer,List<Message>>();
	private TranscriptWindow transcriptWindow;
	/**
	 * Current page, counted from 1; total is the page count and max the page size.
	 */
	private int index;
	private int total;
	private int max;
	private List<Message> messages;
	private JXDatePicker datePicker;
	private JPanel actionPanel;
	private JPanel searchRange;
	private String jid;
	public HistoryPageScanner(){
		back = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_BACK_IMAGE"));
		next = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_NEXT_IMAGE"));
		end = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_END_IMAGE"));
		begin = new RolloverButton(SparkRes.getImageIcon("PAGE_SCANNER_BEGIN_IMAGE"));
		indexLabel = new JLabel(Res.getString("index"));
		pagesLabel=new JLabel();
		
		// Registered as a theme listener here; clear removes the registration again.
		UIUpdateHelper.getInstance().addTheme(this);
		
		setLayout(new BorderLayout());
		setOpaque(false);
		
		// The picker fires actionPerformed when a date is chosen, and its search-range hook
		// toggles the hidden SearchRange strip at the top.
		datePicker = new JXDatePicker(){
			public Insets getInsets(){
				return new Insets(2, 2,2, 0);
			}

			@Override
			protected void handleEnableSearchRange() {				
				enableSearchRange(!searchRange.isVisible());
			}
		};
		datePicker.addActionListener(this);
		
		// Read-only display of the current page number, rewritten by toPage.
		pageField = new FocusableTextField("1");
		pageField.setPreferredSize(new Dimension(32,18));
		pageField.setEditable(false);
		pageField.setHorizontalAlignment(JTextField.CENTER);
		begin.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_BEGIN_DISABLE_IMAGE"));
		next.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_NEXT_DISABLE_IMAGE"));
		back.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_BACK_DISABLE_IMAGE"));
		end.setDisabledIcon(SparkRes.getImageIcon("PAGE_SCANNER_END_DISABLE_IMAGE"));
		
		begin.setBorderPainted(false);
		back.setBorderPainted(false);
		next.setBorderPainted(false);
		end.setBorderPainted(false);
		
		begin.setContentAreaFilled(false);
		back.setContentAreaFilled(false);
		next.setContentAreaFilled(false);
		end.setContentAreaFilled(false);
		
		searchRange = new SearchRange();
		searchRange.setVisible(false);
		actionPanel = new JPanel();
		actionPanel.setOpaque(false);
		actionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,3));
		actionPanel.add(begin);
		actionPanel.add(back);
		actionPanel.add(indexLabel);
		actionPanel.add(pageField);
		actionPanel.add(pagesLabel);
		actionPanel.add(next);
		actionPanel.add(end);
		
		add(searchRange, BorderLayout.NORTH);
		add(datePicker, BorderLayout.WEST);
		add(actionPanel, BorderLayout.EAST);
		
		begin.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				toBegin();
			}
			
		});
		end.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				toEnd();
			}
			
		});
		back.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				toPrevious();
			}
			
		});
		next.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				toNext();
			}
			
		});
	}
	
	public void enableSearchRange(boolean enable){
		searchRange.setVisible(enable);
	}
	
	/**
	 * Concatenates every message of every transcript found for each date, in the order of the
	 * array; lookups use the bare form of jid, so setJid must have been called first.
	 */
	public List<Message> getDateRangeMessage(Date dates[]) {
		List<Message> messages = new ArrayList<Message>();
		for (Date date : dates) {
			List<ChatTranscript> transcripts = getDateRangeMessage(date);
			for (ChatTranscript transcript : transcripts)
				messages.addAll(transcript.getMessages());
		}
		return messages;
	}

	private List<ChatTranscript> getDateRangeMessage(Date date) {
		return ChatTranscripts.getChatTranscriptByDate(StringUtils.parseBareAddress(jid),date);
	}

	public void setListComp(TranscriptWindow list) {
		this.transcriptWindow = list;
	}

	/**
	 * On the last page this only disables next and stays put; otherwise it advances one page and
	 * re-enables back, so index 2 of 3 becomes 3.
	 */
	public void toNext() {				
		if(index >= total){
			next.setEnabled(false);
			return;
		}
		index++;
		
		toPage(index);
		back.setEnabled(true);
	}

	/**
	 * Mirror of toNext: on page 1 it only disables back.
	 */
	public void toPrevious() {		
		if(index <= 1){
			back.setEnabled(false);
			return;
		}
		index--;
		toPage(index);
		next.setEnabled(true);
	}

	public void toEnd() {
		index = total;
		toPage(index);
		back.setEnabled(true);
		next.setEnabled(false);
	}

	public void toBegin() {
		index = 1;
		toPage(index);
		back.setEnabled(false);
		next.setEnabled(true);		
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Always clears the window first, so with no pages loaded the view ends up empty while the
	 * page field keeps its old number; index must be a key from 1 to total.
	 */
	@SuppressWarnings("unchecked")
	public void toPage(int index) {
		transcriptWindow.clear();
		if(pageMessages.isEmpty()) return;
		// Each image in a ChatImageExtension is passed to ImageUtils.appendByteImage under its
		// name before the message itself is inserted; null extensions are skipped.
		for(Message row:pageMessages.get(index)){
			Collection<PacketExtension> extensions = row.getExtensions();
			for(PacketExtension extension : extensions){
				if(extension==null)continue;
				if(extension instanceof ChatImageExtension){
					ChatImageExtension chatImageExtension = (ChatImageExtension)extension;
					for(String name:chatImageExtension.getNames()){
						ByteImage value = chatImageExtension.getImage(name);
						ImageUtils.appendByteImage(name, value);
					}
				}
			}
			transcriptWindow.insertMessage(row.getFrom(), row, true);
		}
		
		pageField.setText(String.valueOf(index));
	}

	public void setTotal(int total) {
		this.total = total;		
	}

	public void setMaxPerPage(int max) {
		this.max = max;		
	}

	/**
	 * Replaces all pages and jumps to page 1. The page count is the size divided by max, rounded
	 * up, but at least 1: 25 messages with max 10 give (25 + 9) / 10 = 3 pages holding messages
	 * 0-9, 10-19 and 20-24, and an empty list gives one empty page. max must be positive or the
	 * division throws. Pages are subList views of the given list, not copies, so that list must
	 * not be resized afterwards.
	 */
	public void setMessages(List<Message> messages) {
		this.messages = messages;
		pageMessages.clear();
		int total = Math.max(1, (messages.size() + max - 1)/max);
		setTotal(total);
		setIndex(1);
		for(int i=0; i< total; i++){
			// Full pages end at (i+1)*max; the last page stops at the list size.
			if((i+1)*max<messages.size()){
				pageMessages.put(i+1, messages.subList(i*max, (i+1)*max));				
			}else{
				pageMessages.put(i+1, messages.subList(i*max, messages.size()));
			}
		}
		toBegin();
		pagesLabel.setText(Res.getString("label.page")+"/"+total+Res.getString("label.page"));
	}

	public int getIndex() {
		return index;
	}

	public int getTotal() {
		return total;
	}

	public int getMaxPerPage() {
		return max;
	}

	/**
	 * Empties the caller's message list itself, not just the pages, and unregisters the theme
	 * listener; setMessages can load new pages afterwards.
	 */
	public void clear() {
		UIUpdateHelper.getInstance().removeTheme(this);
		if(messages != null){
			messages.clear();
		}
		pageMessages.clear();
	}

	/**
	 * Drops the component references; after this, navigation or setMessages reaches a null field
	 * and throws.
	 */
	public void destory() {
		this.back = null;
		this.next = null;
		this.end = null;
		this.begin = null;
		this.pageField = null;
		this.indexLabel = null;
		this.pagesLabel = null;
		this.transcriptWindow = null;
		this.datePicker = null;
		this.actionPanel = null;
	}
	
	public List<Message> getMessages(){
		return messages;
	}

	/**
	 * Only date-picker events are handled: the chosen day's transcripts replace the current pages.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof JXDatePicker){			
			List<Message> rows = getDateRangeMessage(new Date[]{datePicker.getDate()});
			setMessages(rows);
		}
	}
	
	/**
	 * Covers the seven days from seven days ago up to yesterday, oldest first, and leaves out
	 * today; matching is a case-sensitive substring test on the body.
	 */
	private void handleSearchInLastWeek(String keyword){
		List<Message> result  = new ArrayList<Message>();		
		List<Message> messages = getDateRangeMessage(new Date[]{getDaysAgo(7),getDaysAgo(6),getDaysAgo(5),getDaysAgo(4),getDaysAgo(3),getDaysAgo(2),getDaysAgo(1)});
		for(Message message:messages){
			if(message.getBody().contains(keyword)){
				result.add(message);
			}
		}
		setMessages(result);
	}
	
	/**
	 * Keeps the current time of day and steps DAY_OF_MONTH back. The default lenient Calendar
	 * rolls negative days into the previous month, so day 3 minus 7 gives day -4, which is four
	 * days before the last day of that month.
	 */
	private Date getDaysAgo(int days) {
        Date beginDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        calendar.set(Calendar.DAY_OF_MONTH, calendar
                .get(Calendar.DAY_OF_MONTH)
                - days);
        return calendar.getTime();
    }
	
	/**
	 * Starts at the same time of day three calendar months back; handleSearchSince then compares
	 * by day only.
	 */
	private void handleSearchInLastThreeMonth(String keyword){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -3);
		handleSearchSince(calendar.getTime(), keyword);
	}
	
	private void handleSearchInLastYear(String keyword){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -1);
		handleSearchSince(calendar.getTime(), keyword);
	}
	
	private void handleSearchInAll(String keyword){
		handleSearchSince(null, keyword);
	}
	
	/**
	 * Searches the days from the given one to the day before today as handleSearchInLastWeek does,
	 * oldest first; with no day, the whole history.
	 */
	private void handleSearchSince(Date first, String keyword){
		List<Message> result  = new ArrayList<Message>();
		// yyyyMMdd strings have a fixed width with the year first, so comparing them as strings
		// orders them by day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String today = formatter.format(new Date());
		String firstDay = first == null ? null : formatter.format(first);
		for(ChatTranscript transcript : ChatTranscripts.getChatTranscript(StringUtils.parseBareAddress(jid))){
			for(Message message : transcript.getMessages()){
				String day = formatter.format(ChatTranscripts.getDate(message));
				// With a start day, the range runs from that day up to but not including today;
				// with none, every day passes, today included.
				boolean inRange = firstDay == null || (day.compareTo(firstDay) >= 0 && day.compareTo(today) < 0);
				if(inRange && message.getBody().contains(keyword)){
					result.add(message);
				}
			}
		}
		setMessages(result);
	}
	
	/**
	 * Search strip: a range choice, a keyword field and an OK button that runs the matching search
	 * and loads its result as pages.
	 */
	class SearchRange extends JPanel{
		private JLabel rangeLabel;
		private JComboBox dateSelector;
		private JLabel contentLabel;
		private JTextField input;
		private JButton ok;
		public SearchRange(){			
			rangeLabel = new JLabel(Res.getString("label.range"));
			dateSelector = new BasicComboBox();
			contentLabel = new JLabel(Res.getString("label.content"));
			input = new FocusableTextField();
			ok = new RolloverButton(Res.getString("ok"));
			setLayout(new FlowLayout(FlowLayout.LEFT,3,3));
			setBackground(new Color(0xe8f3fd));
			input.setPreferredSize(new Dimension(80, 22));
			dateSelector.addItem(Res.getString("comboBox.date.range.last.week"));
			dateSelector.addItem(Res.getString("comboBox.date.range.last.three.month"));
			dateSelector.addItem(Res.getString("comboBox.date.range.last.year"));
			dateSelector.addItem(Res.getString("comboBox.date.range.all"));
			add(rangeLabel);
			add(dateSelector);
			add(contentLabel);
			add(input);
			add(ok);
			
			ok.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The indexes follow the addItem order above, so reordering the items requires
					// changing this dispatch.
					int selectedIndex = dateSelector.getSelectedIndex();
					if(selectedIndex==0){
						handleSearchInLastWeek(getText());
					}else if(selectedIndex==1){
						handleSearchInLastThreeMonth(getText());
					}else if(selectedIndex==2){
						handleSearchInLastYear(getText());
					}else if(selectedIndex==3){
						handleSearchInAll(getText());
					}
				}
			});
		}
		
		protected String getText(){
			return input.getText();
		}
	}

	public void setOpacity(float value, boolean y) {
	}

	/**
	 * Ignores the passed colour; the background always comes from the system colour lightened by
	 * 0.20.
	 */
	public void setColor(Color color) {
		setBackground(ColorUtil.getSysLighterColor(0.20d));
	}

	public void setWindowShape(Shape shape) {
	}

	public void setRadian(int radian) {
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;		
	}
}
