// Stand-in for the Titanium SDK's KrollSourceCodeProvider: hands the runtime a module's JavaScript.
package org.appcelerator.kroll.common;

public interface KrollSourceCodeProvider {

	String getSourceCode();

	String getSourceCode(String moduleId);
}
