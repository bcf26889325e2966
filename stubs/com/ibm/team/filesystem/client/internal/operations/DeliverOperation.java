// Stand-in for the host platform: the deliver operation and its request; a delivery runs under the deliver operation's process advice.
package com.ibm.team.filesystem.client.internal.operations;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.internal.utils.ConfigurationFacade;
import com.ibm.team.filesystem.client.operations.DeliverDilemmaHandler;
import com.ibm.team.filesystem.client.operations.IDeliverOperation;
import com.ibm.team.process.common.advice.IObjectsResponse;
import com.ibm.team.repository.common.IAuditable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.internal.WorkspaceConnection;
import com.ibm.team.scm.client.internal.isv.IWorkspaceOperationRunner;
import com.ibm.team.scm.client.internal.process.ClientAdvisableOperation;
import com.ibm.team.scm.client.internal.process.ProcessUtils;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IChangeHistorySyncReport;
import com.ibm.team.scm.common.dto.IComponentLockReport;
import com.ibm.team.scm.common.internal.Workspace;
import com.ibm.team.scm.common.process.DeliverOperationData;
import com.ibm.team.scm.common.process.RunnableAdvisableOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class DeliverOperation extends FileSystemOperation implements IDeliverOperation {

	/** The operation id under which the process configuration advises deliveries. */
	public static final String DELIVER = "com.ibm.team.scm.client.deliver"; //$NON-NLS-1$

	/** What to deliver from one workspace to another. */
	public static class DeliverOperationRequest extends OperationRequest {
		private final IWorkspaceConnection source;
		private final IWorkspaceConnection target;
		private final IChangeHistorySyncReport report;
		private final List<IChangeSetHandle> changeSets = new ArrayList<IChangeSetHandle>();

		/**
		 * Only the source, target and report are kept. This stub ignores the baselines, components
		 * and locks arguments, so a request carries just the change sets added to it afterwards.
		 * The platform's deliver request also delivers the baselines it is given.
		 */
		public DeliverOperationRequest(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, List<?> baselines, List<?> components, List<?> locks) {
			this.source = source;
			this.target = target;
			this.report = report;
		}

		public void addChangeSet(List<IChangeSetHandle> added) {
			changeSets.addAll(added);
		}

		public IWorkspaceConnection getWorkspace() {
			return source;
		}

		public IWorkspaceConnection getTargetWorkspace() {
			return target;
		}

		/** The source's and the target's configuration of each component the change sets are in. */
		public List<ConfigurationFacade> getAffectedConfigurations(List<IAuditable> determinants, IProgressMonitor monitor) throws TeamRepositoryException {
			Set<ConfigurationFacade> configurations = new LinkedHashSet<ConfigurationFacade>();
			for (IChangeSetHandle changeSet : changeSets) {
				IComponentHandle component = ((Workspace) source.getResolvedWorkspace()).componentOf(changeSet);
				configurations.add(new ConfigurationFacade(source, component));
				configurations.add(new ConfigurationFacade(target, component));
			}
			return new ArrayList<ConfigurationFacade>(configurations);
		}
	}

	private final List<DeliverOperationRequest> requests = new ArrayList<DeliverOperationRequest>();

	public DeliverOperation(DeliverDilemmaHandler handler) {
		super(handler);
	}

	/** Fails unless a delivery is requested and each requested change set is still in its source and not in its target. */
	public void runPreConditionsOnly(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		if (requests.isEmpty()) {
			throw new TeamRepositoryException("Nothing to deliver"); //$NON-NLS-1$
		}
		for (DeliverOperationRequest request : requests) {
			WorkspaceConnection.checkAgainstReport(request.source.compareTo(request.target, 0, Collections.EMPTY_LIST, monitor), false, request.changeSets, request.source.teamRepository());
		}
	}

	/** Delivers the report's outgoing change sets of the component. */
	public void deliver(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, IComponentHandle component) {
		List<IChangeSetHandle> outgoing = new ArrayList<IChangeSetHandle>();
		for (IChangeSetHandle changeSet : report.outgoingChangeSets()) {
			if (component.equals(((Workspace) source.getResolvedWorkspace()).componentOf(changeSet))) {
				outgoing.add(changeSet);
			}
		}
		deliver(source, target, report, outgoing);
	}

	public void deliver(IWorkspaceConnection source, IWorkspaceConnection target, IChangeHistorySyncReport report, List<IChangeSetHandle> changeSets) {
		DeliverOperationRequest request = new DeliverOperationRequest(source, target, report, null, null, null);
		request.addChangeSet(changeSets);
		requests.add(request);
	}

	/** Each requested delivery runs under the process advice of a deliver. */
	protected void execute(IProgressMonitor monitor) throws FileSystemException, TeamRepositoryException {
		runPreConditionsOnly(monitor);
		for (final DeliverOperationRequest request : requests) {
			final IWorkspaceConnection source = request.source;
			DeliverOperationData data = new DeliverOperationData(new ProcessUtils.ClientProcessProxy(source.teamRepository()), source.getResolvedWorkspace(), request.target.getResolvedWorkspace(), Collections.EMPTY_LIST, request.changeSets);
			RunnableAdvisableOperation operation = new ClientAdvisableOperation(source.teamRepository(), DELIVER, data, request.target.getResolvedWorkspace(), monitor);
			operation.setIgnoredExceptions(false);
			operation.setBlock(m -> ((IWorkspaceOperationRunner) source).runDeliver((from, to, baselines, changeSets, m2) -> append(from.getResolvedWorkspace(), to.getResolvedWorkspace(), changeSets),
					request.target, request.report, Collections.EMPTY_LIST, request.changeSets, new ArrayList<IComponentLockReport>(), m));
			operation.processExec(monitor);
		}
	}

	/**
	 * Appends the change sets to the target's history of the source component that holds each, in the
	 * order of the source's history; answers them.
	 */
	public static IObjectsResponse append(IWorkspaceHandle source, IWorkspaceHandle target, IChangeSetHandle[] changeSets) throws TeamRepositoryException {
		final Workspace from = (Workspace) source;
		for (IChangeSetHandle changeSet : changeSets) {
			if (from.componentOf(changeSet) == null) {
				throw new TeamRepositoryException("Change set " + changeSet.getItemId() + " is not in the source"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		List<IChangeSetHandle> ordered = new ArrayList<IChangeSetHandle>(Arrays.asList(changeSets));
		ordered.sort(Comparator.comparingInt(c -> from.component(from.componentOf(c)).history.indexOf(c)));
		for (IChangeSetHandle changeSet : ordered) {
			List<IChangeSetHandle> history = ((Workspace) target).component(from.componentOf(changeSet)).history;
			if (!history.contains(changeSet)) {
				history.add(changeSet);
			}
		}
		final List<Object> delivered = new ArrayList<Object>(ordered);
		return () -> delivered;
	}
}
