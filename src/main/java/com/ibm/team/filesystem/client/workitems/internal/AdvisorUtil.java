/*
 * Rebuilds a RequireWorkItemProblemObject from XML markup: inflate parses the string with a DOM
 * parser that has external entity loading turned off, reads attributes of the root element, and
 * turns UUID strings into item handles through the two private helpers. Of all the handles, only
 * the project area gets its origin set to the repository found from the root's repository UUID.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.internal.utils.RepositoryUtils;
import com.ibm.team.filesystem.common.workitems.internal.process.RequireWorkItemProblemObject;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class AdvisorUtil {

	@SuppressWarnings("unchecked")
	public static RequireWorkItemProblemObject inflate(String xmlMarkup) {
		// Null markup means there is no problem object, so null is returned instead of throwing.
		if (xmlMarkup == null) {
			// No problem object
			return null;
		}
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(new ByteArrayInputStream(xmlMarkup.getBytes(StandardCharsets.UTF_8)));
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (ParserConfigurationException e) {
			return null;
		}
		Element root = doc.getDocumentElement();
		UUID repositoryUuid = UUID.valueOf(root.getAttribute("repository-uuid"));
		ITeamRepository repo = RepositoryUtils.getTeamRepository(repositoryUuid);
		UUID projectAreaUuid = UUID.valueOf(root.getAttribute("projectarea-uuid"));
		// The handle is created with a null second argument and then tied to the looked-up
		// repository through setOrigin.
		IProjectAreaHandle projectArea = (IProjectAreaHandle) IProjectArea.ITEM_TYPE.createItemHandle(projectAreaUuid, null);
		((ItemHandle)projectArea).setOrigin(repo);
		// Source workspace
		IWorkspaceHandle srcWorkspace = inflateObjectByUuid(
				root.getAttribute("source-workspace-uuid"),
				IWorkspace.ITEM_TYPE);
		IChangeSetHandle changeSet = inflateObjectByUuid(
				root.getAttribute("changeset-uuid"),
				IChangeSet.ITEM_TYPE);
		List<IWorkItemHandle> workItems = inflateWorkItems(
				repo, root.getElementsByTagName("workitem"));
		// The requires value is passed on as raw text; a missing attribute gives an empty string.
		String requiredCheckoutXml = root.getAttribute("requires");
		// DOM getAttribute returns an empty string for a missing attribute, so an absent flag
		// reads as false; lowercasing with the English locale makes "TRUE" and "True" count as
		// true.
		boolean checkTarget = "true".equals(root.getAttribute("need-target").toLowerCase(Locale.ENGLISH));
		boolean checkOwners = "true".equals(root.getAttribute("need-owner").toLowerCase(Locale.ENGLISH));
		boolean wantsWorkItem = "true".equals(root.getAttribute("wants-workitem").toLowerCase(Locale.ENGLISH));
		boolean wantsComment = "true".equals(root.getAttribute("wants-comment").toLowerCase(Locale.ENGLISH));
		return new RequireWorkItemProblemObject(repositoryUuid, srcWorkspace, changeSet,
							workItems, projectArea, requiredCheckoutXml,
							checkTarget, checkOwners,
							wantsWorkItem, wantsComment);
	}

	/**
	 * An empty string, which is what a missing attribute yields, gives a null handle instead of
	 * being parsed; the cast to T is unchecked and follows the caller's target type.
	 */
	private static <T> T inflateObjectByUuid(String uuidString, IItemType type) {
		if ("".equals(uuidString)) {
			return null;
		}
		UUID uuid= UUID.valueOf(uuidString);
		return (T) type.createItemHandle(uuid, null);
	}
	/**
	 * Makes one handle per matched workitem element, in document order; with no matches the list
	 * is empty, never null.
	 */
	private static List<IWorkItemHandle> inflateWorkItems(ITeamRepository repo, NodeList list) {
		ArrayList<IWorkItemHandle> workItems = new ArrayList<IWorkItemHandle>(list.getLength());
		for (int i = 0; i < list.getLength(); ++i) {
			Element e = (Element) list.item(i);
			String uuidString = e.getAttribute("workitem-uuid");
			IWorkItemHandle workItem = (IWorkItemHandle) IWorkItem.ITEM_TYPE.createItemHandle(UUID.valueOf(uuidString), null);
			workItems.add(workItem);
		}
		return workItems;
	}
}
