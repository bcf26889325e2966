// Stand-in for the host platform: only what this plug-in calls.
package com.ibm.team.filesystem.client.rest.parameters;

public class ParmsEncodingErrorInstructions {

	public Boolean skipFile;

	public Boolean ignoreEncoding;

	public String encoding;

	public String sandboxPath;

	public String filePath;
}
