package com.dordelor.travelnotes.model;

import java.io.Serializable;

/**
 * 部分字段不用导入的用户信息
 *
 */
public class UserWithoutImportData extends User implements Serializable {

}
