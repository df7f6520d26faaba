// Stand-in for the jaydenxiao "common" template library (not published anywhere): the MVP model marker.
package com.jaydenxiao.common.base;

public interface BaseModel {
}
