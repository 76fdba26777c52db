/*
 * Generic wrapper carrying a query's payload in its single result field.
 */
package draberen.dtos.query_response;

import lombok.Data;

@Data
public class QueryResponseDTO<T> {
    private T result;
}
