/*
 * Contract: add target/original pairs, fit with LSM, then apply Convert.
 */
package transform;

import java.io.Writer;

public interface Transform<T> {

    public void LSM(Writer os);
    public T Convert(T original);
    public void AddPair(T target, T original);
    public void Clear();
    public int PairCount();
}
