/*
 * Interface for request bodies backed by an Apache HttpClient entity, with a text form of the same
 * data.
 */
package unnamed;

import org.apache.http.HttpEntity;

/**
 * A request body: its content type, the entity that is sent, and its data encoded as text.
 */
public interface RequestBody {
  public String getContentType();
  public HttpEntity getEntity();
  public String getEncodedData();
}
