package app.image.transform;

import jobs.Options;

import resource.Resource;

/**
 * Converts one resource into another.
 * 
 */
public interface Transformation
{
	/**
	 * Do the transformation
	 * 
	 * @param binding
	 *            the resource to convert
	 * @param job
	 *            the job in process
	 * @return the transformed resource
	 */
	public abstract Resource transform(Resource binding,Options job);
}
