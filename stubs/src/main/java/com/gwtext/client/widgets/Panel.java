package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GWT-Ext's Panel: a GWT FlowPanel frame holding, from top to bottom, the title
 * header, the top toolbar, the html, the body with the items, the bottom toolbar and the buttons.
 * A collapsible panel shows or hides its body when the header is clicked. Listeners hear of
 * layout (when the panel is attached and on doLayout, which passes on to the item panels),
 * collapse, expand and the removal of an item.
 */
public class Panel extends Container {
	final Label header = new Label();

	private final SimplePanel topToolbar = new SimplePanel();

	private final HTML html = new HTML();

	private final SimplePanel bottomToolbar = new SimplePanel();

	private final HorizontalPanel buttons = new HorizontalPanel();

	private final List<PanelListenerAdapter> listeners = new ArrayList<PanelListenerAdapter>();

	boolean closable;

	private boolean collapsible;

	public Panel() {
		this(null);
	}

	public Panel(String title, String html) {
		this();
		setTitle(title);
		setHtml(html);
	}

	/**
	 * The frame is put into outer, which becomes this panel's widget.
	 */
	protected Panel(HasWidgets outer) {
		FlowPanel frame = new FlowPanel();
		frame.add(header);
		frame.add(topToolbar);
		frame.add(html);
		frame.add(body);
		frame.add(bottomToolbar);
		frame.add(buttons);
		header.setVisible(false);
		header.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Any header click toggles here; GWT-Ext needs its toggle tool unless
				// titleCollapse is set.
				if (collapsible) {
					body.setVisible(!body.isVisible());
					for (PanelListenerAdapter listener : listeners) {
						if (body.isVisible()) {
							listener.onExpand(Panel.this);
						} else {
							listener.onCollapse(Panel.this);
						}
					}
				}
			}
		});
		if (outer == null) {
			initWidget(frame);
		} else {
			outer.add(frame);
			initWidget((Widget) outer);
		}
		setStyleName("x-panel");
	}

	@Override
	public void setTitle(String title) {
		header.setText(title);
		header.setVisible(title != null && title.length() > 0);
	}

	public void setBorder(boolean border) {
		setStyleName("x-panel-noborder", !border);
	}

	public void setFrame(boolean frame) {
		setStyleName("x-panel-frame", frame);
	}

	public void setHtml(String html) {
		this.html.setHTML(html);
	}

	public void setPaddings(int padding) {
		setPaddings(padding, padding, padding, padding);
	}

	public void setPaddings(int top, int left, int right, int bottom) {
		Style style = body.getElement().getStyle();
		style.setPaddingTop(top, Unit.PX);
		style.setPaddingLeft(left, Unit.PX);
		style.setPaddingRight(right, Unit.PX);
		style.setPaddingBottom(bottom, Unit.PX);
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	/**
	 * A closable panel in a TabPanel gets a close mark on its tab.
	 */
	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public void setAutoScroll(boolean autoScroll) {
		body.getElement().getStyle().setOverflow(autoScroll ? Overflow.AUTO : Overflow.VISIBLE);
	}

	public void setBodyStyle(String bodyStyle) {
		addStyle(body.getElement(), bodyStyle);
	}

	public void setBaseCls(String baseCls) {
		setStylePrimaryName(baseCls);
	}

	public void setIconCls(String iconCls) {
		header.addStyleName(iconCls);
	}

	public void setTopToolbar(Toolbar toolbar) {
		topToolbar.setWidget(toolbar);
	}

	public void setBottomToolbar(Toolbar toolbar) {
		bottomToolbar.setWidget(toolbar);
	}

	public void addButton(Button button) {
		buttons.add(button);
	}

	public void addListener(PanelListenerAdapter listener) {
		listeners.add(listener);
	}

	public void doLayout() {
		layoutDone();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Panel) {
				((Panel) items.get(i)).doLayout();
			}
		}
	}

	private void layoutDone() {
		for (PanelListenerAdapter listener : listeners) {
			listener.onAfterLayout(this);
			// Fired on every layout even with an unchanged size; GWT-Ext fires it only on a
			// resize.
			listener.onBodyResize(this, body.getOffsetWidth() + "px", body.getOffsetHeight() + "px");
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		layoutDone();
	}

	@Override
	void removed(Widget widget) {
		if (widget instanceof Component) {
			for (PanelListenerAdapter listener : listeners) {
				listener.onRemove(this, (Component) widget);
			}
		}
	}
}
