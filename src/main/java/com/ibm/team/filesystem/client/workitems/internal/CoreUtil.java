/*
 * Converts filesystem and SCM client objects (shares, sandboxes, paths, baselines, baseline sets,
 * change-set lists, flow entries) into REST DTOs built through the EMF factory singletons. Every
 * method is static and keeps no state; each one creates a new DTO and copies item ids as UUID
 * values alongside the repository URI. The translators build on each other: translateSandbox calls
 * translateShare for each share, and translateShare in turn uses translatePath and
 * getVersionableItemType. For baseline translation, the caller should first call
 * fetchCreatorAndGetModifiedBy to build the contributor map that supplies creator and modifier
 * names.
 */
package com.ibm.team.filesystem.client.workitems.internal;

import com.ibm.team.filesystem.client.FileSystemClientException;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShare;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ISharingDescriptor;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationDescriptor;
import com.ibm.team.filesystem.common.IFileItem;
import com.ibm.team.filesystem.common.IFileItemHandle;
import com.ibm.team.filesystem.common.ISymbolicLink;
import com.ibm.team.filesystem.common.ISymbolicLinkHandle;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.FilesystemRestClientDTOchangesetFactory;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.GapChangeSetsDTO;
import com.ibm.team.filesystem.common.internal.rest.client.changeset.ProblemChangeSetsDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.BaselineDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.BaselineSetDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ConfigurationDescriptorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ConnectionDescriptorDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.FilesystemRestClientDTOcoreFactory;
import com.ibm.team.filesystem.common.internal.rest.client.core.PathDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.SandboxDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ShareDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.ShareableDTO;
import com.ibm.team.filesystem.common.internal.rest.client.core.WorkspaceFlowEntryDTO;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.IBaselineConnection;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.Visibility;
import com.ibm.team.scm.client.VisibilityEnum;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IBaselineHandle;
import com.ibm.team.scm.common.IBaselineSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IFlowEntry;
import com.ibm.team.scm.common.IFolder;
import com.ibm.team.scm.common.IFolderHandle;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IAncestorReport;
import com.ibm.team.scm.common.dto.INameItemPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;

public class CoreUtil {

	/**
	 * Fills a ShareDTO from the share's sharing descriptor, plus the sandbox root as an
	 * OS-specific string and the share path as segments. The context is flagged as a workspace
	 * context only when the descriptor's connection handle is an IWorkspaceHandle; any other
	 * connection type gives false.
	 */
	public static ShareDTO translateShare(IShare share) {
		ShareDTO translation = FilesystemRestClientDTOcoreFactory.eINSTANCE.createShareDTO();
		ISharingDescriptor sharingDescriptor = share.getSharingDescriptor();
		translation.setComponentItemId(sharingDescriptor.getComponent().getItemId().getUuidValue());
		translation.setComponentName(sharingDescriptor.getComponentName());
		translation.setRootVersionableItemId(sharingDescriptor.getRootVersionable().getItemId().getUuidValue());
		translation.setRootVersionableItemType(getVersionableItemType(sharingDescriptor.getRootVersionable()));
		translation.setSandboxPath(share.getSandbox().getRoot().toOSString());
		translation.setPath(CoreUtil.translatePath(share.getPath()));
		translation.setContextItemId(sharingDescriptor.getConnectionHandle().getItemId().getUuidValue());
		translation.setIsWorkspaceContext(sharingDescriptor.getConnectionHandle() instanceof IWorkspaceHandle);
		translation.setContextName(sharingDescriptor.getConnectionName());
		translation.setRepositoryURL(sharingDescriptor.getRepositoryUri());
		return translation;
	}

	/**
	 * Writes a slash before each segment, so the segments ["a", "b"] give "/a/b". An empty segment
	 * list gives an empty string, not "/".
	 */
	public static String translatePathToString(PathDTO path) {
		StringBuffer buf = new StringBuffer();
		for (String seg : path.getSegments()) {
			buf.append('/').append(seg);
		}
		return buf.toString();
	}
	
	public static PathDTO translatePath(IPath path) {
		return translatePath(path.segments());
	}
	
	public static PathDTO translatePath(IShareable shareable) {
		return translatePath(shareable.getLocalPath());
	}
	
	public static PathDTO translatePath(String path) {
		return translatePath(new Path(path).segments());
	}
	
	/**
	 * The overloads above all end here. The segments are appended in array order to the DTO's own
	 * segment list.
	 */
	public static PathDTO translatePath(String[] pathSegments) {
		PathDTO path = FilesystemRestClientDTOcoreFactory.eINSTANCE.createPathDTO();
		path.getSegments().addAll(Arrays.asList(pathSegments));
		return path;
	}
	
	/**
	 * The first name-item pair is always skipped, so the path leaves out that leading entry. For
	 * example, the pairs [first, "src", "A.java"] give the segments ["src", "A.java"]. The report
	 * needs at least one pair, because next() on an empty iterator throws NoSuchElementException.
	 */
	public static PathDTO translatePath(IAncestorReport report) {
		PathDTO path = FilesystemRestClientDTOcoreFactory.eINSTANCE.createPathDTO();
		Iterator<INameItemPair> iPairs = report.getNameItemPairs().iterator();
		iPairs.next();
		while (iPairs.hasNext()) {
			path.getSegments().add(iPairs.next().getName());
		}
		return path;
	}
	
	/**
	 * The repository URI, context id and workspace flag go into a nested ConnectionDescriptorDTO.
	 * The component id is set on the outer DTO.
	 */
	public static ConfigurationDescriptorDTO translateConfigurationDescriptor(ConfigurationDescriptor descriptor) {
		ConfigurationDescriptorDTO configurationDescriptor = FilesystemRestClientDTOcoreFactory.eINSTANCE.createConfigurationDescriptorDTO();
		ConnectionDescriptorDTO connectionDescriptor = FilesystemRestClientDTOcoreFactory.eINSTANCE.createConnectionDescriptorDTO();
		connectionDescriptor.setRepositoryURL(descriptor.uri);
		connectionDescriptor.setContextItemId(descriptor.connectionHandle.getItemId().getUuidValue());
		connectionDescriptor.setIsWorkspaceContext(descriptor.connectionHandle instanceof IWorkspaceHandle);
		configurationDescriptor.setConnection(connectionDescriptor);
		configurationDescriptor.setComponentItemId(descriptor.componentHandle.getItemId().getUuidValue());
		return configurationDescriptor;
	}
	
	
	/**
	 * Takes the repository and the resolved baseline from the connection and delegates to the
	 * three-argument overload. The contributors map is used only to look up names.
	 */
	public static BaselineDTO translateBaseline(IBaselineConnection baselineConnection, HashMap<UUID, IContributor> contributors) {
		return translateBaseline(baselineConnection.teamRepository(), baselineConnection.getResolvedBaseline(), contributors);
	}
	 
	/**
	 * Collects the creator and modifier handles of all baselines into a map keyed by item id, so a
	 * contributor shared by several baselines is fetched only once. It then fetches the complete
	 * items in one call and returns them keyed by item id. If the baseline list is empty, the
	 * fetch receives an empty list.
	 */
	public static HashMap<UUID, IContributor> fetchCreatorAndGetModifiedBy(ITeamRepository repo, List<IBaseline> baselines, IProgressMonitor monitor) throws TeamRepositoryException {
		HashMap<UUID, IContributorHandle> contributorHandles = new HashMap<>();
		for (IBaseline baseline : baselines) {
			IContributorHandle contributor = baseline.getCreator();
			contributorHandles.put(contributor.getItemId(), contributor);
			contributor = baseline.getModifiedBy();
			// A baseline may have no modifier, so a null modifier is skipped; the creator is read
			// without a check.
			if (contributor != null) {
				contributorHandles.put(contributor.getItemId(), contributor);
			}
		}
		List<IContributor> contributors =  repo.itemManager().fetchCompleteItems(new ArrayList<>(contributorHandles.values()), 0, monitor);
		HashMap<UUID, IContributor> result = new HashMap<>();
		for (IContributor contributor : contributors) {
			result.put(contributor.getItemId(), contributor);
		}
		return result;
	}
	
	/**
	 * Copies the baseline's fields, turning dates into epoch milliseconds with getTime. Creator
	 * and modifier names are looked up by item id in contributors. A missing entry leaves the name
	 * field unset instead of failing, so an empty map gives ids without names.
	 */
	public static BaselineDTO translateBaseline(ITeamRepository repository, IBaseline baseline, HashMap<UUID, IContributor> contributors) {
		BaselineDTO baselineDTO = FilesystemRestClientDTOcoreFactory.eINSTANCE.createBaselineDTO();
		baselineDTO.setItemId(baseline.getItemId().getUuidValue());
		baselineDTO.setRepositoryURL(repository.getRepositoryURI());
		baselineDTO.setId(baseline.getId());
		baselineDTO.setName(baseline.getName());
		baselineDTO.setComment(baseline.getComment());
		baselineDTO.setComponentItemId(baseline.getComponent().getItemId().getUuidValue());
		baselineDTO.setCreationDate(baseline.getCreationDate().getTime());
		baselineDTO.setCreatorContributorItemId(baseline.getCreator().getItemId().getUuidValue());
		baselineDTO.setModifiedDate(baseline.modified().getTime());
		IContributorHandle modifiedBy = baseline.getModifiedBy();
		if (modifiedBy != null) {
			baselineDTO.setModifierContributorItemId(modifiedBy.getItemId().getUuidValue());
		}
		IContributor contributor = contributors.get(baseline.getCreator().getItemId());
		if (contributor != null) {
			baselineDTO.setCreatorContributorName(contributor.getName());
		}
		// Checks modifiedBy before the lookup so that a baseline with no modifier never
		// dereferences null.
		contributor = modifiedBy == null ? null : contributors.get(modifiedBy.getItemId());
		if (contributor != null) {
			baselineDTO.setModifierContributorName(contributor.getName());
		}
		return baselineDTO;
	}

	/**
	 * Unlike translateBaseline, this reads the modifier unconditionally and sets no contributor
	 * names. Each member baseline adds its item id in the order getBaselines returns them.
	 */
	public static BaselineSetDTO translateBaselineSet(
			ITeamRepository repository, IBaselineSet baselineSet) {
		BaselineSetDTO baselineSetDTO = FilesystemRestClientDTOcoreFactory.eINSTANCE.createBaselineSetDTO();
		baselineSetDTO.setComment(baselineSet.getComment());
		baselineSetDTO.setCreationDate(baselineSet.getCreationDate().getTime());
		baselineSetDTO.setCreatorContributorItemId(baselineSet.getCreator().getItemId().getUuidValue());
		baselineSetDTO.setItemId(baselineSet.getItemId().getUuidValue());
		baselineSetDTO.setModifiedDate(baselineSet.modified().getTime());
		baselineSetDTO.setModifierContributorItemId(baselineSet.getModifiedBy().getItemId().getUuidValue());
		baselineSetDTO.setName(baselineSet.getName());
		baselineSetDTO.setOwnerWorkspaceItemId(baselineSet.getOwner().getItemId().getUuidValue());
		baselineSetDTO.setRepositoryURL(repository.getRepositoryURI());
		for (IBaselineHandle baselineHandle : baselineSet.getBaselines()) {
			baselineSetDTO.getBaselineItemIds().add(baselineHandle.getItemId().getUuidValue());
		}
		return baselineSetDTO;
	}
	
	/**
	 * Stores the repository URI and workspace id once, then one item id for each change set, in
	 * the collection's iteration order.
	 */
	public static ProblemChangeSetsDTO translateProblemChangeSetsDTO(IWorkspaceConnection workspace, Collection<? extends IChangeSetHandle> changeSets) {
		ProblemChangeSetsDTO problemChangeSetsDTO = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createProblemChangeSetsDTO();
		problemChangeSetsDTO.setRepositoryURL(workspace.teamRepository().getRepositoryURI());
		problemChangeSetsDTO.setWorkspaceItemId(workspace.getContextHandle().getItemId().getUuidValue());
		for (IChangeSetHandle changeSet : changeSets) {
			problemChangeSetsDTO.getChangeSetItemIds().add(changeSet.getItemId().getUuidValue());
		}
		return problemChangeSetsDTO;
	}
	
	/**
	 * Has the same shape as translateProblemChangeSetsDTO, with the handlingSuspended flag added
	 * and copied as given.
	 */
	public static GapChangeSetsDTO translateGapProblemChangeSetsDTO(IWorkspaceConnection workspace, Collection<IChangeSetHandle> changeSets, boolean handlingSuspended) {
		GapChangeSetsDTO gapChangeSetsDTO = FilesystemRestClientDTOchangesetFactory.eINSTANCE.createGapChangeSetsDTO();
		gapChangeSetsDTO.setRepositoryURL(workspace.teamRepository().getRepositoryURI());
		gapChangeSetsDTO.setWorkspaceItemId(workspace.getContextHandle().getItemId().getUuidValue());
		for (IChangeSetHandle changeSet : changeSets) {
			gapChangeSetsDTO.getChangeSetItemIds().add(changeSet.getItemId().getUuidValue());
		}
		gapChangeSetsDTO.setHandlingSuspended(handlingSuspended);
		return gapChangeSetsDTO;
	}


	/**
	 * PRIVATE_TO_OWNER maps to "private" and PUBLIC_TO_ALL maps to "public". Every other
	 * visibility value falls through to "project".
	 */
	private static String visibilityToString(Visibility visibility) {
		if (visibility.getVisibility().equals(VisibilityEnum.PRIVATE_TO_OWNER)) {
			return "private";
		}
		if (visibility.getVisibility().equals(VisibilityEnum.PUBLIC_TO_ALL)) {
			return "public";
		}
		return "project";
	}

	/**
	 * Marks the entry as the current or default flow when the matching collaboration handle has
	 * the same item id as the entry's flow node. A null handle leaves its flag false. Both flags
	 * can be true at once when the two handles name the same workspace.
	 */
	private static WorkspaceFlowEntryDTO translateFlowEntry(IFlowEntry entry, IWorkspaceHandle defaultCollaborationHandle, IWorkspaceHandle currentCollaborationHandle, ITeamRepository repo) {
		WorkspaceFlowEntryDTO flowEntry = FilesystemRestClientDTOcoreFactory.eINSTANCE.createWorkspaceFlowEntryDTO();
		flowEntry.setRepositoryURL(repo.getRepositoryURI());
		flowEntry.setWorkspaceItemId(entry.getFlowNode().getItemId().getUuidValue());
		boolean isCurrentFlow = false;
		if (currentCollaborationHandle != null) {
			isCurrentFlow = currentCollaborationHandle.sameItemId(entry.getFlowNode());
		}
		flowEntry.setCurrentFlow(isCurrentFlow);
		boolean isDefaultFlow = false;
		if (defaultCollaborationHandle != null) {
			isDefaultFlow = defaultCollaborationHandle.sameItemId(entry.getFlowNode());
		}
		flowEntry.setDefaultFlow(isDefaultFlow);
		// Each scoped component adds its item id; an empty scope list leaves the DTO's id list
		// empty.
		List<IComponentHandle> componentScopes = entry.getComponentScopes();
		for (IComponentHandle componentHandle : componentScopes) {
			flowEntry.getScopedComponentItemIds().add(componentHandle.getItemId().getUuidValue());
		}
		return flowEntry;
	}
	


	/**
	 * A null shareable returns a DTO with no fields set, instead of throwing.
	 */
	public static ShareableDTO translateShareable(IShareable shareable) {
		ShareableDTO shareableDTO = FilesystemRestClientDTOcoreFactory.eINSTANCE.createShareableDTO();
		if (shareable != null) {
			shareableDTO.setSandboxPath(shareable.getSandbox().getRoot().toOSString());
			shareableDTO.setRelativePath(CoreUtil.translatePath(shareable.getLocalPath()));
		}
		return shareableDTO;
	}
	
	/**
	 * The root path and case sensitivity are always set. Shares and the corruption state are
	 * filled in only when computeFully is true; otherwise the share list stays empty and the
	 * corrupted flag keeps its default.
	 */
	public static SandboxDTO translateSandbox(ISandbox sandbox, boolean computeFully, IProgressMonitor progress) throws FileSystemClientException {
		SandboxDTO dto = FilesystemRestClientDTOcoreFactory.eINSTANCE.createSandboxDTO();
		dto.setSandboxPath(sandbox.getRoot().toOSString());
		dto.setCaseSensitive(sandbox.isCaseSensitive());
		if (computeFully) {
			// The monitor is divided into three units, and the share listing and the corruption
			// check each take one unit through newChild(1).
			SubMonitor monitor = SubMonitor.convert(progress, 3);
			List<ShareDTO> shares = dto.getAllShares();
			for (IShare share : sandbox.allShares(monitor.newChild(1))) {
				shares.add(translateShare(share));
			}
			dto.setCorrupted(sandbox.isCorrupted(monitor.newChild(1)));
		}
		return dto;
	}

	/**
	 * Compares the item type against the file, folder and symbolic-link types. Any other type,
	 * including null, returns an empty string, because equals(null) is false.
	 */
	public static String getVersionableItemType(IItemType itemType) {
		if (IFileItem.ITEM_TYPE.equals(itemType)) {
			return "file";
		}
		if (IFolder.ITEM_TYPE.equals(itemType)) {
			return "folder"; 
		}
		if (ISymbolicLink.ITEM_TYPE.equals(itemType)) {
			return "symbolic_link"; 
		}
		return "";
	}

	/**
	 * Chooses the type by checking the handle's interface with instanceof rather than an item-type
	 * object. A null handle, or one of any other kind, returns an empty string. translateShare
	 * uses this overload for the share's root versionable.
	 */
	public static String getVersionableItemType(IVersionableHandle versionableHandle) {
		if (versionableHandle instanceof IFileItemHandle) {
			return "file";
		}
		if (versionableHandle instanceof IFolderHandle) {
			return "folder"; 
		}
		if (versionableHandle instanceof ISymbolicLinkHandle) {
			return "symbolic_link"; 
		}
		return "";
	}
}
