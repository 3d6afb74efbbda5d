// Stand-in for the outside type that app.convert.RequestMapper maps to: in the Kotlin library part that
// RequestMapper copies, the property that a delegate is read for. A plain type; nothing here uses it.
package mapping;

public interface MappingTarget<T> {
}
