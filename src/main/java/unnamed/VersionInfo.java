/*
 * Exposes a version as separate major, minor and patch numbers.
 */
package unnamed;

/**
 * 版本信息
 */
public interface VersionInfo {
	
	public int getMajor();
	
	public int getMinor();
	
	public int getPatch();
}
