/*
 * A GWT-Ext panel of client-side experiments. The constructor runs only testWs, which adds two
 * buttons: one calls the shared WebFrame.ws RPC proxy and decodes its reply, the other creates
 * many list items in memory. testLayout, testForm and testGrid each build a different screen on
 * this same panel. Each of them calls setLayout on the panel, so they are alternatives: running a
 * second one replaces the layout set by the first. getCompanyData returns a fixed table of rows
 * that nothing in this class reads.
 */
package com.briratra.common.web.gwt.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.ToolbarMenuButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Checkbox;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.Radio;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.layout.LayoutData;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.MenuItem;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.StringDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

import java.util.ArrayList;
import java.util.List;

public class TestPanel extends Panel {        
    
    /**
     * Only testWs runs here, so a new TestPanel shows just the two test buttons in its default
     * layout.
     */
    public TestPanel() {
        testWs();
    }
    
    private void testWs(){
        Button testButton = new Button("test");
        testButton.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
                // The fixed service id goes through the static proxy set up in WebFrame. onClick
                // returns at once, and the reply arrives later in onSuccess or onFailure.
                WebFrame.ws.getRemoteQLVServiceResult("1247279965238", new AsyncCallback() {                    
                    @Override
                    public void onFailure(Throwable caught) {                        
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // This alert fires for every successful reply before the type check, so a
                        // result of any other type shows only this message.
                        Window.alert("getRemoteQLVServiceResult success");
                        if(result instanceof AlertCommandResult){
                            String alertText = ((AlertCommandResult)result).getAlertText();
                            // Adding an empty string turns the int length into the String that
                            // Window.alert takes.
                            Window.alert(alertText.length()+"");
                            // The alert text is treated as encoded command data. It is wrapped in
                            // a DataPointer and decoded into a new QLVCommandResult, which is not
                            // kept once the success alert has shown.
                            QLVCommandResult commandResult = new QLVCommandResult();
                            DataPointer dataPointer = new DataPointer();
                            dataPointer.setData(alertText);                            
                            commandResult.decode(dataPointer);
                            Window.alert("commandResult decode success");
                        }
                    }
                });
            }
        });
        this.add(testButton);
        
        // Reusing the variable does not detach the first button, which was already added to the
        // panel.
        testButton = new Button("testCreate");
        testButton.addListener(new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
                // The loops build 层数 lists of 行数 empty StringDataItem objects each: 100 × 100000 =
                // 10,000,000 objects. The alert shows only after all of them exist, and they
                // become unreachable when the handler returns.
                int 层数 = 100;
                int 行数 = 100000;
                // Initial capacities are only sizing hints. The outer list receives 100 entries,
                // and each inner list grows past 10000 to hold its 100000 items.
                List<List<IDataItem>> items = new ArrayList<List<IDataItem>>(10000);                
                for(int i=0;i<层数;i++){
                    List<IDataItem> temp = new ArrayList<IDataItem>(10000);
                    for(int j=0;j<行数;j++){
                        IDataItem dataItem = new StringDataItem();
                        temp.add(dataItem);
                    }                
                    items.add(temp);
                }                
                Window.alert("create finished");
            }
        });
        this.add(testButton);        
    }    
    
    private void testLayout(){
        // ColumnLayout places the seven children below side by side, each taking the share of the
        // container width given in its ColumnLayoutData (0.5, half the width).
        setLayout(new ColumnLayout());
        Panel panel1 = new Panel();        
        panel1.setHtml("panel1        d");
        
        Panel panel2 = new Panel();        
        panel2.setHtml("panel2");
        
        Panel panel3 = new Panel();        
        panel3.setHtml("panel3");
        
        Panel panel4 = new Panel();        
        panel4.setHtml("panel4");
        
        Panel panel5 = new Panel();        
        panel5.setHtml("panel4");
        
        
        // panel1 alone gets right-aligned text and no border; the other panels keep the defaults.
        panel1.setStyle("text-align: right");
        panel1.setBorder(false);
        this.add(panel1,new ColumnLayoutData(.5));//arg表示，allocated width percentile
        this.add(panel2,new ColumnLayoutData(.5));//arg表示，allocated width percentile   
        this.add(panel3,new ColumnLayoutData(.5));//arg表示，allocated width percentile
        this.add(panel4,new ColumnLayoutData(.5));//arg表示，allocated width percentile   
        this.add(panel5,new ColumnLayoutData(.5));//arg表示，allocated width percentile
        this.add(new Checkbox("check1", "bbb"),new ColumnLayoutData(.5));
        this.add(new Checkbox("check2", "ccc"),new ColumnLayoutData(.5));
    }
    
    private void testForm(){
        // FitLayout stretches the single form panel over this whole panel, and inside it the form
        // arranges its fields with its own ColumnLayout.
        this.setLayout(new FitLayout());
        final FormPanel formPanel = new FormPanel();       
        formPanel.setLayout(new ColumnLayout());
        Checkbox check1 = new Checkbox("check1", "bbb");
        check1.setLabel("check1");
        Checkbox check2 = new Checkbox("check2", "ccc");
        check2.setLabel("check2");
        Radio radio1 = new Radio("radio1", "radio1");
        radio1.setLabel("radio1");
        Radio radio2 = new Radio("radio2", "radio2");
        radio2.setLabel("radio2");
        
        // Each checkbox and radio button gets 0.1 of the form's width.
        formPanel.add(check1,new ColumnLayoutData(.1));//arg表示，allocated width percentile
        formPanel.add(check2,new ColumnLayoutData(.1));//arg表示，allocated width percentile   
        formPanel.add(radio1,new ColumnLayoutData(.1));//arg表示，allocated width percentile
        formPanel.add(radio2,new ColumnLayoutData(.1));//arg表示，allocated width percentile
        Label label = new Label("aaaaaa");
        Panel temp = new Panel();
        temp.setHtml("aaaaaaaa");
        formPanel.add(temp,new ColumnLayoutData(50));//arg表示，allocated width percentile
        formPanel.add(new TextField("ddd"),new ColumnLayoutData(50));//arg表示，allocated width percentile
        
        formPanel.setFrame(true);
        formPanel.setTitle("TTTT");
        formPanel.setHideLabels(false);
        formPanel.setCollapsible(true);
        Button button = new Button("提交");
        button.addListener(new ButtonListenerAdapter(){
            public void onClick(Button button, EventObject e) {
                // The form is final so this listener can reach it; submit posts the field values
                // to a fixed page.
                formPanel.getForm().submit("http://localhost:8181/oamp/jsp/gwtTest.jsp");
            }
        });
        
        formPanel.setTimeout(10);
        formPanel.addButton(button);
        // During a submit, doBeforeAction runs first and returns true so the action goes ahead.
        // Then onActionComplete or onActionFailed reports the HTTP status.
        formPanel.addFormListener(new FormListenerAdapter(){
            public void onActionComplete(Form form, int httpStatus, String responseText) {
                Window.alert("onActionComplete:"+ httpStatus);
            }

            public void onActionFailed(Form form, int httpStatus, String responseText){
                Window.alert("onActionFailed:"+ httpStatus);
            }

            public boolean doBeforeAction(Form form) {
                Window.alert("doBeforeAction");
                return true;
            }
        });
        this.add(formPanel);
    }
    
    private void testGrid(){
        // The grid sits inside an inner panel that is padded, scrollable and fitted; that inner
        // panel is then fitted into this one.
        this.setLayout(new FitLayout());
        Panel panel = new Panel();
        panel.setBorder(false);
        panel.setPaddings(15);

        panel.setLayout(new FitLayout());

        panel.setAutoScroll(true);

        final GridPanel grid = new SampleGrid();
        // The grid has a fixed 600 by 350 pixel size, so the inner panel's auto-scroll applies
        // when the space is smaller.
        grid.setHeight(350);
        grid.setWidth(600);
        grid.setFrame(false);

        Toolbar bottomToolbar = new Toolbar();
        // addFill inserts a flexible spacer, which pushes the buttons added after it to the right
        // end of the toolbar.
        bottomToolbar.addFill();
        bottomToolbar.addButton(new ToolbarButton("Clear Sort", new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
                // The grid is declared final so that this anonymous listener can call it.
                grid.clearSortState(true);
            }
        }));
        Menu menu = new Menu();
        MenuItem item1 = new MenuItem();
        MenuItem item2 = new MenuItem();
        item1.setText("item1");
        item2.setText("item2");
        menu.addItem(item1);
        menu.addItem(item2);
        ToolbarMenuButton menuButton = new ToolbarMenuButton("test", menu);
        bottomToolbar.addButton(menuButton);
        // The toolbar is installed above the grid as its top toolbar.
        grid.setTopToolbar(bottomToolbar);

        panel.add(grid);
        this.add(panel);   
    }
    
    /**
     * Returns 10 rows of 8 values each: a name, three Doubles, a time string, a short code, a
     * group label, and an id string running from "1" to "10".
     */
    private Object[][] getCompanyData() {  
        return new Object[][]{  
                new Object[]{"3m Co", new Double(71.72),  
                        new Double(0.02), new Double(0.03), "9/1 12:00am",  
                        "MMM", "Manufacturing", "1"},  
                new Object[]{"Alcoa Inc", new Double(29.01),  
                        new Double(0.42), new Double(1.47), "9/1 12:00am", "AA",  
                        "Manufacturing", "2"},  
                new Object[]{"Altria Group Inc", new Double(83.81),  
                        new Double(0.28), new Double(0.34), "9/1 12:00am", "MO",  
                        "Manufacturing", "3"},  
                new Object[]{"American Express Company", new Double(52.55),  
                        new Double(0.01), new Double(0.02), "9/1 12:00am", "AXP",  
                        "Finance", "4"},  
                new Object[]{"American International Group, Inc.",  
                        new Double(64.13), new Double(0.31), new Double(0.49),  
                        "9/1 12:00am", "AIG", "Services", "5"},  
                new Object[]{"AT&T Inc.", new Double(31.61), new Double(-0.48),  
                        new Double(-1.54), "9/1 12:00am", "T", "Services", "6"},  
                new Object[]{"Boeing Co.", new Double(75.43), new Double(0.53),  
                        new Double(0.71), "9/1 12:00am", "BA", "Manufacturing",  
                        "7"},  
                new Object[]{"Caterpillar Inc.", new Double(67.27),  
                        new Double(0.92), new Double(1.39), "9/1 12:00am", "CAT",  
                        "Services", "8"},  
                new Object[]{"Citigroup, Inc.", new Double(49.37),  
                        new Double(0.02), new Double(0.04), "9/1 12:00am", "C",  
                        "Finance", "9"},  
                new Object[]{"E.I. du Pont de Nemours and Company",  
                        new Double(40.48), new Double(0.51), new Double(1.28),  
                        "9/1 12:00am", "DD", "Manufacturing", "10"}  
        };  
    } 
}
