// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.common.internal.rest.client.changeset;

import com.ibm.team.repository.common.transport.Dtos;

public interface FilesystemRestClientDTOchangesetFactory {

	FilesystemRestClientDTOchangesetFactory eINSTANCE = Dtos.factory(FilesystemRestClientDTOchangesetFactory.class);

	BackupInShedDTO createBackupInShedDTO();

	ProblemChangeSetsDTO createProblemChangeSetsDTO();

	GapChangeSetsDTO createGapChangeSetsDTO();

	CheckInResultDTO createCheckInResultDTO();

	NonAtomicCheckInDTO createNonAtomicCheckInDTO();

	ResumeResultDTO createResumeResultDTO();

	SuspendResultDTO createSuspendResultDTO();

	DiscardResultDTO createDiscardResultDTO();
}
