package com.briratra.common.web.taglib.table.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class QueryModelPool {
	/*
	 *  workNo+WORKNO_END+funcId+id+version+name 
	 *  -> queryModel
	 */
	private static Map<String,QueryModel.QueryGroup> modelMap = new HashMap<String,QueryModel.QueryGroup>();
	/**
	 * Closes the work number in every key, so that the keys of "a" on function "001002001" and of
	 * "a001" on function "002001" do not run together.
	 */
	private static final String WORKNO_END = "\u0001";
	/**
	 * The file path comes from the oampConf bundle; a missing bundle or key fails class
	 * initialisation.
	 */
	private static String saveFile = ResourceBundle.getBundle("oampConf").getString("QUERY_SAVE_FILE");
		
	static{
		// Replays the journal in order, so a later "new" or "remove" for the same key overrides
		// earlier lines. On an error the stack trace is printed, and the entries read so far stay
		// loaded.
		try{
			File file = new File(saveFile);
			if (file.exists()){
				BufferedReader in = new BufferedReader(new FileReader(file)); 
				String line = null; 
				while ( (line=in.readLine())!= null){
					if (line.startsWith("new")){
						// Skips "new\t". What remains is the key, a tab, and the group text.
						line = line.substring(4);
						int pos = line.indexOf("\t");
						modelMap.put(line.substring(0,pos),QueryModel.QueryGroup.parse(line.substring(pos+1)));
					}
					else if (line.startsWith("remove")){
						// Skips "remove\t", leaving only the key.
						line = line.substring(7);
						modelMap.remove(line);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private static void saveToFile(String content){
		try{
			File file = new File(saveFile);
			if (!file.exists()){
				file.createNewFile();
			}
			// Opens in append mode, so every change adds a line and the file only grows.
			PrintWriter out = new PrintWriter(new FileOutputStream(file,true));//利用追加连接
			out.println(content);
			out.flush();
			out.close();
		}catch(Exception e){
		}
	}
	
	public  synchronized static void loadQueryModel(QueryModel model,String workNo,String funcId,String id,String version,String name){
		// An unknown key leaves the model's current query data unchanged. A known key hands over
		// the pooled group object itself, not a copy.
		QueryModel.QueryGroup queryData = modelMap.get(workNo+WORKNO_END+funcId+id+version+name);
		if (queryData != null){
			model.setQueryData(queryData);
		}
	}

	public synchronized static List loadAllQueryModelNames(String workNo,String funcId,String id,String version){
		List<String> result = new LinkedList<String>();
		Object[] keys = modelMap.keySet().toArray();
		// A plain prefix match, so keys that merely begin with this text are listed as well.
		String key = workNo+WORKNO_END+funcId+id+version;
		for (int i=0;i< keys.length ; i++){
			if (keys[i] != null &&  keys[i].toString().startsWith(key)){ 
				result.add(keys[i].toString().substring(key.length()));
			}
		}
		return result;
	}
	/*
	 *  Storage Structure (one operation per line):
	 *  	new	workNo+WORKNO_END+funcId+id+version+name	QueryGroup::toString()
	 *  		adds the queryModel
	 *  	remove	workNo+WORKNO_END+funcId+id+version+name
	 *  		deletes the queryModel
	 */
	public synchronized static void saveQueryModel(QueryModel model,String workNo,String funcId,String id,String version,String name){
		// The pool keeps the model's own group object, so later edits to that group show up in the
		// pool until the next restart.
		modelMap.put(workNo+WORKNO_END+funcId+id+version+name,model.getQueryData());
		saveToFile("new\t"+workNo+WORKNO_END+funcId+id+version+name+"\t"+model.getQueryData().toString());
	}	
	public synchronized static void removeQueryModel(String workNo,String funcId,String id,String version,String name){
		modelMap.remove(workNo+WORKNO_END+funcId+id+version+name);
		saveToFile("remove\t"+workNo+WORKNO_END+funcId+id+version+name);
	}	
	public synchronized static void removeQueryModel(String workNo,String funcId,String id,String version){
		Object[] keys = modelMap.keySet().toArray();
		String key = workNo+WORKNO_END+funcId+id+version;
		for (int i=0;i< keys.length ; i++){
			if (keys[i] != null &&  keys[i].toString().startsWith(key)){ 
				// Each removal also writes its own "remove" line to the journal.
				modelMap.remove(keys[i]);
				saveToFile("remove\t"+keys[i]);
			}
		}
		
	}
}
