/*
 * Holds one user's profile details as mutable text fields, with no behavior of its own.
 */
package com.draviro.phaneroo.activities.models

/**
 * Every property is a String, age and date_joined included, so this class does no parsing or
 * validation.
 */
class UserObject(var fullName: String,
                      var phonenumber: String, var email:String, var country: String, var residence: String, var affiliation: String, var marital_status: String,
                      var department: String, var secondary_department: String, var age: String, var date_joined: String, var gender: String ) {
}
