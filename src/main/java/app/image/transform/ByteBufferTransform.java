/*
 * Turns a decoded image resource into a byte-array resource. Kind 0 returns the input unchanged;
 * any other kind takes the frame decoder's ByteBuffer out of the wrapped image and copies its
 * bytes into a new BytesResource.
 */
package app.image.transform;

import bytes.BytesResource;

import arrays.SafeArray;

import image.DecodedImage;
import image.FrameSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import jobs.Options;

import resource.Resource;

/**
 * Transforms one type of {@link Resource} into another {@link Resource}
 */
public final class ByteBufferTransform implements Transformation{
	/**
	 * Chooses the branch in transform: 0 passes the resource through, and every other value
	 * extracts bytes.
	 */
	public final int kind;
	public ByteBufferTransform(int kind){
		this.kind=kind;
	}

	// Shared instance that returns resources unchanged
	public static final ByteBufferTransform IDENTITY=new ByteBufferTransform(0);

    @Override
    public Resource transform(Resource r, Options d) {
		switch(kind){
			case 0:return r;
			default:
				// 1. Get ByteBuffer
				ByteBuffer b=((FrameSource)((DecodedImage)r.get()).state.source).decoder.buffer;
				// 2. Convert to byte[]
				b=b.asReadOnlyBuffer();
				AtomicReference ref=buffers.BufferUtils.bufferRef;
				SafeArray slice;
				if(!b.isReadOnly()&&b.hasArray()){
					slice=new SafeArray(b.array(),b.arrayOffset(),b.limit());
				}else{
					slice=null;
				}
				byte[] array;
				if(slice!=null&&slice.offset==0&&slice.limit==((byte[])slice.data).length){
					array=b.array();
				}else{
					// Reads from index 0 up to the limit, whatever the current position is, so a
					// buffer with limit 100 yields a 100-byte array.
					ByteBuffer copy=b.asReadOnlyBuffer();
					array=new byte[copy.limit()];
					((Buffer)copy).position(0);
					copy.get(array);
				}
				return ((Resource)(new BytesResource(array)));
		}
    }
}
