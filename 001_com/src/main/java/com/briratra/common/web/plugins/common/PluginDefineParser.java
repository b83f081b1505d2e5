/*
 * Parses a plugin definition XML string into a PluginInfo. Required fields are read directly. Each
 * optional section sits in its own try block, so a bad section is logged and replaced by an empty
 * or default value. Version history, Hibernate class names, right-setting functions and the
 * function tree are parsed in that order. The last two are skipped for plugins whose full id is
 * listed in the INVISIBLE_PLUGINS setting. The recursive parseFuncNode builds the function trees.
 * Any failure outside the guarded sections makes parsePlugin log the error and return null. A
 * deploy id, read once when the class loads, prefixes every plugin id.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.common.web.plugins.common.model.EFunctionSModel;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.plugins.common.model.PluginSpecialRightSetFunc;
import com.briratra.common.web.plugins.common.model.PluginVersion;
import com.briratra.common.web.plugins.common.model.VersionFunc;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.common.xml.XMLUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PluginDefineParser {
    private static Logger logger = Logger.getLogger(PluginDefineParser.class);

    /**
     * Shared by all calls, and set once by the static block at the end of the class.
     */
    private static String deployId = "default";

    /**
     * Returns the filled PluginInfo, or null if the XML does not parse or a required, unguarded
     * field is missing or malformed.
     */
    public static PluginInfo parsePlugin(ArrayList<PluginInfo> parsedPlugins, String content) {
        try {
            PluginInfo result = new PluginInfo();

            Document xmlDoc = XMLUtility.parseString(content);
            Element root = xmlDoc.getDocumentElement();

            // plugin-id 解析（必须带）
            result.setId(deployId + "_" + XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "id")));

            //  ip 解析(必须带)
            result.setIp(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "ip")));

            // port 解析(可选)
            try {
                // A missing or non-numeric port is ignored silently, so the port keeps whatever
                // default PluginInfo has.
                result.setPort(Integer.parseInt(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "port"))));
            } catch (Exception e) {
            }

            // context-path 解析(可选)
            result.setContextPath(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "contextPath")));

			// pluginType 解析(必须带)
            result.setPluginType(Integer.parseInt(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "pluginType"))));

            // dependPlugins 解析(必须带)
            result.setDependPlugins(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "dependPlugins")));

            // name 解析(必须带)
            result.setName(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "name")));

            // description 解析(可选)
            result.setDescription(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "description")));

            // pluginClass 解析(必须带)
            result.setPluginClass(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "pluginClass")));

            // deployId 取自配置
            result.setDeployId(deployId);

            // priority 解析(可选)
            try {
                // A missing or non-numeric priority becomes Integer.MAX_VALUE.
                result.setPriority(Integer.parseInt(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "priority"))));
            } catch (Exception ee) {
                result.setPriority(Integer.MAX_VALUE);
            }

            // pdmFileName 解析(可选)
            try {
                // If reading pdmFileName fails, it is set to an empty string.
                result.setPdmFileName(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "pdmFileName")));
            } catch (Exception exp) {
                result.setPdmFileName("");
            }


            // version 信息的解析
            List<PluginVersion> versionHis = new ArrayList<PluginVersion>();
            Element element = null;
            Element[] elements = null;
            // One try block covers the whole versions section. Any failure, including a missing
            // required versionNo, discards every version parsed so far, not just the bad one.
            try {
                element = XMLUtility.getUniqueElement(root, "versions");
                elements = XMLUtility.getElements(element, "version");

                for (int i = 0; i < elements.length; i++) {
                    PluginVersion versionInfo = new PluginVersion();
                    // versionNo 解析(必须带)
                    versionInfo.setVersion(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "versionNo")));
                    // description 解析(可选)
                    versionInfo.setDescription(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "description")));
                    // publishDate 解析(可选)
                    versionInfo.setPublishDate(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "publishDate")));
                    // seqNo 解析(可选)
                    try {
                        // A missing or non-numeric seqNo is skipped, and the version keeps its
                        // default.
                        versionInfo.setSeqNo(Integer.parseInt(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "seqNo"))));
                    } catch (Exception e) {
                    }

                    // Each version is linked to the full, deploy-prefixed plugin id.
                    versionInfo.setPluginId(result.getId());

                    // versionFunc 信息的解析
                    Element funcListElement = null;
                    // A version without funcList is allowed: the element stays null, and the
                    // version gets an empty function list.
                    try {
                        funcListElement = XMLUtility.getUniqueElement(elements[i], "funcList");
                    } catch (Exception e) {
                    }

                    List<VersionFunc> funcList = new ArrayList<VersionFunc>();
                    if (funcListElement != null) {
                        Element[] funcElements = XMLUtility.getElements(funcListElement, "func");
                        if (funcElements != null) {
                            for (int j = 0; j < funcElements.length; j++) {
                                VersionFunc versionFunc = new VersionFunc();

                                versionFunc.setFuncTitle(XMLUtility.getAttribute(funcElements[j], "title"));
                                versionFunc.setFuncDesc(XMLUtility.getAttribute(funcElements[j], "desc"));

                                versionFunc.setPluginId(result.getId());
                                // Each listed function records the plugin id and the version
                                // number it belongs to.
                                versionFunc.setVersion(versionInfo.getVersion());

                                // seqNo 解析(可选)
                                try {
                                    // Here seqNo comes from an attribute, not a child element, and
                                    // a bad value is ignored.
                                    versionFunc.setSeqNo(Integer.parseInt(XMLUtility.getAttribute(funcElements[j], "seqNo")));
                                } catch (Exception e) {
                                }

                                funcList.add(versionFunc);
                            }
                        }
                    }

                    versionInfo.setFuncList(funcList);

                    versionHis.add(versionInfo);
                }
            } catch (Exception e) {
                logger.warn("version info parse error", e);
                // Resets the list, so a partly parsed version history is never stored.
                versionHis = new ArrayList<PluginVersion>();
            }

            result.setVersionHis(versionHis);

            // hibernate 信息的解析(可选)
            try {
                // The class-name list is set only when both the hibernate and classes elements are
                // found. If either one is null, the list is left as it was. An exception instead
                // sets it to an empty list.
                element = XMLUtility.getUniqueElement(root, "hibernate");
                if (element != null) {
                    element = XMLUtility.getUniqueElement(element, "classes");
                    if (element != null) {
                        elements = XMLUtility.getElements(element, "class");
                        List<String> hibernateClasses = new ArrayList<String>();
                        for (int i = 0; i < elements.length; i++) {
                            hibernateClasses.add(XMLUtility.getAttribute(elements[i], "name"));
                        }
                        result.setClassNamesList(hibernateClasses);
                    }
                }
            } catch (Exception e) {
                logger.warn("hibernate info parse error", e);
                result.setClassNamesList(new ArrayList<String>());
            }

            
            //
            // 模块权限分配及模块内部菜单信息解析（可选，但rootfunc必须有）
            //
            String invisiblePlugins = OAMPResourceUtil.getString("INVISIBLE_PLUGINS");
            // INVISIBLE_PLUGINS is read as a semicolon-separated list of full ids; for example,
            // "default_a;default_b" gives a set of two. Entries must include the deploy prefix to
            // match result.getId(). If the setting is absent, the set is empty.
            Set<String> invisiblePluginsSet = new HashSet<String>();
            if (invisiblePlugins != null) {
            	String[] pluginsArray = invisiblePlugins.split(";");
            	for (int i=0; i<pluginsArray.length; i++) {
            		invisiblePluginsSet.add(pluginsArray[i]);
            	}
            }

            // 模块权限分配信息解析（可选）
            List<PluginSpecialRightSetFunc> rightFuncsList = new ArrayList<PluginSpecialRightSetFunc>();
            // Invisible plugins get an empty rights list.
            if (!invisiblePluginsSet.contains(result.getId())) {
	            // Unlike the versions section, a failure here keeps the right entries already
	            // added and only stops the loop.
	            try {
	            	element = XMLUtility.getUniqueElement(root, "rights");
	            	elements = XMLUtility.getElements(element, "right_func");
	
	                for (int i = 0; i < elements.length; i++) {
	                	PluginSpecialRightSetFunc rightFunc = new PluginSpecialRightSetFunc();
	
	                	rightFunc.setFuncCode(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "funcCode")));
	                	rightFunc.setFuncName(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "funcName")));
	                	rightFunc.setSrcFile(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "srcFile")));
	                	rightFunc.setDescInfo(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "descInfo")));
	                	rightFunc.setParentCode(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "parentCode")));
	                	rightFunc.setAlias(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "alias")));
	                    // seqNo 解析(可选)
	                    try {
	                        // A missing or non-numeric seqNo leaves that right entry's default and
	                        // does not stop the loop.
	                        rightFunc.setSeqNo(Integer.parseInt(XMLUtility.getElementText(XMLUtility.getUniqueElement(elements[i], "seqNo"))));
	                    } catch (Exception e) {
	                    }
	                    
	                    rightFuncsList.add(rightFunc);
	                }
	            } catch (Exception e) {
	                logger.warn("right info parse error", e);
	            }
            }
            result.setSpecialRightSetFuncs(rightFuncsList);
            

            // func信息的解析(可选，但rootfunc必须有)
            if (invisiblePluginsSet.contains(result.getId())) {
            	result.setRootFunc(null);
            } else {
                element = null;
                try {
                	element = XMLUtility.getUniqueElement(root, "func_tree");
                	elements = XMLUtility.getElements(element, "func");
                    List<EFunctionSModel> rootFuncModelList = new ArrayList<EFunctionSModel>();
                    String rootFuncs = null;
                    //解析rootfunc及下一级func信息
                    for (int i = 0; i < elements.length; i++) {
                        Element funcElement = elements[i];
                        // A top-level function has no parent model, so parseFuncNode gives it the
                        // parent code "-1".
                        EFunctionSModel funcModel = parseFuncNode(funcElement, null);
                        rootFuncModelList.add(funcModel);

                        // Builds a comma-joined list of top-level codes. For example, codes A and
                        // B give "A,B". With no func elements, rootFuncs stays null.
                        if (rootFuncs == null) {
                            rootFuncs = funcModel.getFunc_code();
                        } else {
                            rootFuncs += "," + (funcModel.getFunc_code());
                        }
                    }
                    result.setRootFuncModelList(rootFuncModelList);
                    result.setRootFunc(rootFuncs);
                    // deletedFunc信息的解析(可选)
                    elements = XMLUtility.getElements(element, "deletedFunc");
                    for (int i = 0; i < elements.length; i++) {
                        Element funcElement = elements[i];
                        String funcCode = XMLUtility.getAttribute(funcElement, "funcCode");
                        result.addDeletedFuncCode(funcCode);
                    }

                    // extendedFunc信息的解析(可选)
                    elements = XMLUtility.getElements(element, "extendFunc");
                    for (int i = 0; i < elements.length; i++) {
                        Element funcElement = elements[i];
                        String parentFuncCode = XMLUtility.getAttribute(funcElement, "parentCode");

                        Element[] extendRoots = XMLUtility.getElements(funcElement, "func");
                        for (int j = 0; j < extendRoots.length; j++) {
                            Element extendRoot = extendRoots[j];
                            EFunctionSModel extendRootFuncModel = parseFuncNode(extendRoot, null);
                            extendRootFuncModel.setParent_code(parentFuncCode);
                            result.addExtendFunc(parentFuncCode, extendRootFuncModel);
                        }
                    }
                } catch (Exception e) {
                    // Only rootFunc is cleared. The model list, deleted codes and extended
                    // functions that were already stored on result stay there.
                    logger.warn("funcModel parse error", e);
                    result.setRootFunc(null);
                }
            }

            return result;
        } catch (Exception e) {
            logger.error("异常", e);
            return null;
        }
    }

    /**
     * Builds one function node from its attributes and then recurses into each direct "func"
     * child, passing the new node as parent. The tree depth follows the XML nesting. A child's
     * parent code is its parent's func code, and a root's parent code is "-1". A missing or
     * non-numeric developFlag becomes 0. Exceptions from the recursion go to the caller.
     */
    private static EFunctionSModel parseFuncNode(Element element, EFunctionSModel parent) throws Exception {
        String funcName = XMLUtility.getAttribute(element, "name");
        String funcCode = XMLUtility.getAttribute(element, "code");
        String srcFile = XMLUtility.getAttribute(element, "srcFile");
        String descInfo = XMLUtility.getAttribute(element, "descInfo");
        String status = XMLUtility.getAttribute(element, "status");
        String alias = XMLUtility.getAttribute(element, "alias");
        String seqNo = XMLUtility.getAttribute(element, "seqNo");
        String funcType = XMLUtility.getAttribute(element, "funcType");
        int developFlag = 0;
        try {
            developFlag = Integer.parseInt(XMLUtility.getAttribute(element, "developFlag"));
        } catch (Exception e) {
        }

        // seqNo goes to the model as the raw attribute string, without parsing.
        EFunctionSModel result = new EFunctionSModel(funcCode, funcName, srcFile, descInfo, parent == null ? "-1" : parent.getFunc_code(), funcType, status, alias, seqNo);
        result.setDevelopFlag(developFlag);

        Element[] elements = XMLUtility.getElements(element, "func");
        for (int i = 0; i < elements.length; i++) {
            result.addChild(parseFuncNode(elements[i], result));
        }

        return result;
    }


    static {
        // Runs once when the class loads, with the same fallback to "default" as the PluginBO
        // constructor.
        try {
            deployId = OAMPResourceUtil.getString("DEPLOY_ID");
            if (deployId==null) {
                deployId = "default";
            }
        } catch (Exception e) {
            deployId = "default";
        }
    }
}
