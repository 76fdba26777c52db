package draberen.dtos.query_response;

import lombok.Data;

/**
 * The wrapper that the service's query endpoints put around their payload.
 */
@Data
public class QueryResponseDTO<T> {
    private T result;
}
