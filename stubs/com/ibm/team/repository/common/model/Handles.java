// Stand-in for the host platform: the handle class of each item kind and the item types that make them.
package com.ibm.team.repository.common.model;

import com.ibm.team.filesystem.common.IFileItemHandle;
import com.ibm.team.filesystem.common.ISymbolicLinkHandle;
import com.ibm.team.filesystem.reviews.common.ICodeReviewHandle;
import com.ibm.team.links.common.ILinkHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IBaselineHandle;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IFolderHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.workitem.common.model.IWorkItemHandle;

public final class Handles {

	private static final String REPO = "com.ibm.team.repository"; //$NON-NLS-1$
	private static final String SCM = "com.ibm.team.scm"; //$NON-NLS-1$
	private static final String FILESYSTEM = "com.ibm.team.filesystem"; //$NON-NLS-1$

	public static final IItemType CONTRIBUTOR = new ItemType("Contributor", REPO, Contributor::new); //$NON-NLS-1$
	public static final IItemType PROJECT_AREA = new ItemType("ProjectArea", "com.ibm.team.process", ProjectArea::new); //$NON-NLS-1$ //$NON-NLS-2$
	public static final IItemType COMPONENT = new ItemType("Component", SCM, Component::new); //$NON-NLS-1$
	public static final IItemType WORKSPACE = new ItemType("Workspace", SCM, Workspace::new); //$NON-NLS-1$
	public static final IItemType CHANGE_SET = new ItemType("ChangeSet", SCM, ChangeSet::new); //$NON-NLS-1$
	public static final IItemType BASELINE = new ItemType("Baseline", SCM, Baseline::new); //$NON-NLS-1$
	/**
	 * Baseline set handles in this stub are plain ItemHandle objects that implement no baseline
	 * set handle interface. The host platform's baseline set item type instead makes handles of
	 * its IBaselineSetHandle type, so a check or cast against that type that would succeed there
	 * does not match these handles.
	 */
	public static final IItemType BASELINE_SET = new ItemType("BaselineSet", SCM, ItemHandle::new); //$NON-NLS-1$
	public static final IItemType FOLDER = new ItemType("Folder", SCM, Folder::new); //$NON-NLS-1$
	public static final IItemType FILE_ITEM = new ItemType("FileItem", FILESYSTEM, FileItem::new); //$NON-NLS-1$
	public static final IItemType SYMBOLIC_LINK = new ItemType("SymbolicLink", FILESYSTEM, SymbolicLink::new); //$NON-NLS-1$
	public static final IItemType WORK_ITEM = new ItemType("WorkItem", "com.ibm.team.workitem", WorkItem::new); //$NON-NLS-1$ //$NON-NLS-2$
	public static final IItemType LINK = new ItemType("Link", "com.ibm.team.links", Link::new); //$NON-NLS-1$ //$NON-NLS-2$
	public static final IItemType CODE_REVIEW = new ItemType("CodeReview", FILESYSTEM, CodeReview::new); //$NON-NLS-1$

	private Handles() {
	}

	public static class Contributor extends ItemHandle implements IContributorHandle {
		public Contributor(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class ProjectArea extends ItemHandle implements IProjectAreaHandle {
		public ProjectArea(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class Component extends ItemHandle implements IComponentHandle {
		public Component(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class Workspace extends ItemHandle implements IWorkspaceHandle {
		public Workspace(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class ChangeSet extends ItemHandle implements IChangeSetHandle {
		public ChangeSet(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class Baseline extends ItemHandle implements IBaselineHandle {
		public Baseline(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class Folder extends ItemHandle implements IFolderHandle {
		public Folder(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class FileItem extends ItemHandle implements IFileItemHandle {
		public FileItem(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class SymbolicLink extends ItemHandle implements ISymbolicLinkHandle {
		public SymbolicLink(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class WorkItem extends ItemHandle implements IWorkItemHandle {
		public WorkItem(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class Link extends ItemHandle implements ILinkHandle {
		public Link(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}

	public static class CodeReview extends ItemHandle implements ICodeReviewHandle {
		public CodeReview(IItemType type, UUID itemId, UUID stateId, Object origin) {
			super(type, itemId, stateId, origin);
		}
	}
}
