package org.jivesoftware.sparkimpl.search.basic;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.core.util.SwingWorker;
import org.jivesoftware.sparkimpl.search.basic.button.SearchButton;

/**
 * <p>
 *            Description : 搜索选项
 *            <p>
 * One way of searching a jabber:iq:search service (XEP-0055 with data forms), shown as a card of
 * the search panel. The base walks the fields of the service's form and hands each to
 * {@link #addField(String, JComponent, String)}: a JTextField for a text field, a JCheckBox for a
 * boolean one. The subclass lays out what it wants and registers the components whose values
 * are sent with {@link #addValue(String, JComponent)}. The search button runs
 * {@link #executeSearch()}, which prepares the fields and calls {@link #performSearch()}.
 */
public abstract class AbstractSearchOption extends JPanel implements ISearchType {
	private static final long serialVersionUID = 6180340468315384045L;
	private static final Logger logger_ = Logger.getLogger(AbstractSearchOption.class);

	private final String service;
	private final Form form;
	private final AbstractSearchResult searchResult;

	/**
	 * Variable name to the component holding its answer, in registration order.
	 */
	private final Map<String, JComponent> values = new LinkedHashMap<String, JComponent>();
	private int row;
	private SearchButton searchAction;

	/**
	 * Builds the card from the form. addField runs from here, before the subclass's own field
	 * initializers, so subclass fields it sets must not have initializers.
	 *
	 * @param service      the search service's address.
	 * @param form         the search form the service sent.
	 * @param searchResult the panel that shows the results.
	 */
	public AbstractSearchOption(String service, Form form, AbstractSearchResult searchResult) {
		this.service = service;
		this.form = form;
		this.searchResult = searchResult;

		setLayout(new GridBagLayout());
		setOpaque(false);

		if (form != null) {
			buildFields(form);
		}
	}

	private void buildFields(Form form) {
		Iterator<FormField> fields = form.getFields();
		while (fields.hasNext()) {
			FormField field = fields.next();
			String variable = field.getVariable();
			String type = field.getType();
			if (variable == null || FormField.TYPE_HIDDEN.equals(type) || FormField.TYPE_FIXED.equals(type)) {
				continue;
			}
			String label = ModelUtil.hasLength(field.getLabel()) ? field.getLabel() : variable;
			String defaultValue = getFirstValue(field);

			JComponent comp;
			if (FormField.TYPE_BOOLEAN.equals(type)) {
				JCheckBox box = new JCheckBox(label);
				box.setOpaque(false);
				box.setSelected("1".equals(defaultValue) || "true".equalsIgnoreCase(defaultValue));
				comp = box;
			}
			else if (type == null || FormField.TYPE_TEXT_SINGLE.equals(type)
					|| FormField.TYPE_TEXT_PRIVATE.equals(type) || FormField.TYPE_TEXT_MULTI.equals(type)
					|| FormField.TYPE_JID_SINGLE.equals(type)) {
				comp = new JTextField(defaultValue != null ? defaultValue : "");
			}
			else {
				// Lists and multi-JID fields have no widget here; they are sent as the service
				// filled them.
				continue;
			}
			addField(label, comp, variable);
			row++;
		}
	}

	private static String getFirstValue(FormField field) {
		Iterator<String> it = field.getValues();
		return it != null && it.hasNext() ? it.next() : null;
	}

	/**
	 * Lays out one field of the form. Call {@link #addValue(String, JComponent)} for every
	 * component whose value is to be sent.
	 *
	 * @param label    the field's label, or its variable when it has none.
	 * @param comp     the component made for the field.
	 * @param variable the field's variable.
	 */
	protected abstract void addField(String label, JComponent comp, String variable);

	/**
	 * @return the text field the search text goes into, or null.
	 */
	public abstract JTextField getSearchField();

	/**
	 * Prepares the search field and runs {@link #performSearch()}.
	 */
	protected abstract void executeSearch();

	/**
	 * The query built from the option's own widgets. This one has none.
	 *
	 * @return an empty string.
	 */
	public String getQuery() {
		return "";
	}

	/**
	 * @return the grid row of the field now being added: one row per field of the form.
	 */
	protected int getRow() {
		return row;
	}

	/**
	 * The search button, made once. It runs {@link #executeSearch()}.
	 *
	 * @return the button.
	 */
	protected JComponent getSearchAction() {
		if (searchAction == null) {
			searchAction = new SearchButton(Res.getString("search"), isFixedBackground());
			searchAction.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					executeSearch();
				}
			});
		}
		return searchAction;
	}

	/**
	 * Registers the component whose value answers the variable.
	 *
	 * @param variable the form field's variable.
	 * @param comp     a text component or a check box.
	 */
	protected void addValue(String variable, JComponent comp) {
		values.put(variable, comp);
	}

	/**
	 * An answer form filled from the registered components, texts escaped for XML. Texts that are
	 * only the input's placeholder are left out. Subclasses add their fixed answers.
	 *
	 * @return the answer form.
	 */
	protected Form getFilledForm() {
		Form answer = form.createAnswerForm();
		for (Map.Entry<String, JComponent> entry : values.entrySet()) {
			String variable = entry.getKey();
			JComponent comp = entry.getValue();
			if (answer.getField(variable) == null) {
				continue;
			}
			if (comp instanceof JCheckBox) {
				answer.setAnswer(variable, ((JCheckBox) comp).isSelected());
			}
			else if (comp instanceof JTextComponent) {
				String text = ((JTextComponent) comp).getText();
				if (ModelUtil.hasLength(text) && SearchHelper.getInstance().isSearchInput(text)) {
					// A field without a type is text-single; give the answer field that type so it takes text.
					FormField answerField = answer.getField(variable);
					if (answerField.getType() == null) {
						answerField.setType(FormField.TYPE_TEXT_SINGLE);
					}
					// Smack writes form values as they are; queries such as AGE:<=30 need escaping.
					answer.setAnswer(variable, StringUtils.escapeForXML(text.trim()));
				}
			}
		}
		return answer;
	}

	/**
	 * Sends the filled form to the service off the event thread and shows the waiting card, then
	 * the results with their count, or the empty card when nothing was found or the search failed.
	 */
	protected void performSearch() {
		final Form answer = getFilledForm();
		final AbstractSearchResult result = getSearchResult();
		result.displayWaittingPanel();

		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					return SparkManager.getSearchManager().getUserSearchManager().getSearchResults(answer, service);
				}
				catch (XMPPException e) {
					logger_.error("Search on " + service + " failed.", e);
					return null;
				}
			}

			public void finished() {
				ReportedData data = (ReportedData) get();
				if (data == null || !data.getRows().hasNext()) {
					result.displayEmptyReult();
					return;
				}
				int count = result.showUsersFound(data);
				result.setResultCount(count);
				result.displaySearchResult();
			}
		};
		worker.start();
	}

	protected AbstractSearchResult getSearchResult() {
		return searchResult;
	}

	/**
	 * Whether the card sits on a fixed background rather than the theme colour; the search button
	 * is drawn to match.
	 *
	 * @return false here.
	 */
	protected boolean isFixedBackground() {
		return false;
	}

	public String getService() {
		return service;
	}

	public Form getForm() {
		return form;
	}
}
